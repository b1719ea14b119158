package stubs;

import com.jd.wlogin.default_setting.default_setting;

/**
 * Stand-in setting for runs and tests: every fallback address and the config-center URL point at
 * WLoginStandIn on 127.0.0.1 (ports of stubs/standin.properties). Chosen with
 * -Dwlogin.default_setting=stubs.loopback_setting.
 */
public class loopback_setting extends default_setting {
    private final int kServerTimeOut = 1000;
    private final String kServerBackup = "127.0.0.1:14000";
    private final String kConfigCenterServiceAddr = "127.0.0.1:14000";
    private final String kRouterServiceBackup = "127.0.0.1:14000";
    private final String kConfigCenterServiceUrl = "http://127.0.0.1:18080/dev_index";
    private final String kPublishServiceAddrs = "127.0.0.1:16001";
    private final String kJdOpen_ServerBackup = "127.0.0.1:14000";

    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    public String getServerBackup(String service_key) {
        String service_str = null;

        if (kLoginServiceKey.equals(service_key)) {
            service_str = kServerBackup;
        } else if (kJdopenLoginServiceKey.equals(service_key)) {
            service_str = kJdOpen_ServerBackup;
        } else if (kMonitorRouterKey.equals(service_key)) {
            service_str = kRouterServiceBackup;
        } else if (kAccessNotifyKey.equals(service_key)) {
            service_str = kPublishServiceAddrs;
        } else if (kAccessKey.equals(service_key)) {
            service_str = kConfigCenterServiceAddr;
        }

        return service_str;
    }

    public String getConfigCenterServiceUrl() {
        return kConfigCenterServiceUrl;
    }
}
