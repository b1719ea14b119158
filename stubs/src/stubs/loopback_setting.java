package stubs;

import com.jd.wlogin.default_setting.default_setting;

/**
 * Stand-in setting for runs and tests: every fallback address and the config-center URL point at
 * WLoginStandIn on 127.0.0.1 (ports of stubs/standin.properties). Chosen with
 * -Dwlogin.default_setting=stubs.loopback_setting.
 */
public class loopback_setting extends default_setting {
    public int getServerTimeOut() {
        return 1000;
    }

    // the publish service on TCP, every other known key on the stand-in's UDP port
    public String getServerBackup(String service_key) {
        if (kAccessNotifyKey.equals(service_key)) {
            return "127.0.0.1:16001";
        }
        // Keys without a backup in default_setting still give null.
        return null == super.getServerBackup(service_key) ? null : "127.0.0.1:14000";
    }

    public String getConfigCenterServiceUrl() {
        return "http://127.0.0.1:18080/dev_index";
    }
}
