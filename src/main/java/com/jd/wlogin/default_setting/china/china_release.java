/*
 * Settings for the release setup. The timeout, address strings and URL hold the same values as the
 * base class's own constants. They are still re-declared and every getter is overridden, so later
 * changes here take effect without touching default_setting.
 */
package com.jd.wlogin.default_setting.china;

import com.jd.wlogin.default_setting.default_setting;

public class china_release extends default_setting {
    private final int kServerTimeOut = 300;
    private final String kServerBackup = "10.191.10.166:14011|10.191.10.168:14011|10.191.10.169:14011|10.191.167.33:14011";
    private final String kConfigCenterServiceAddr =  "10.191.10.190:14000|10.191.10.191:14000|10.191.10.192:14000|10.191.10.193:14000";
    private final String kRouterServiceBackup = "10.190.54.142:14020|10.190.54.143:14020|10.191.191.62:14020|10.191.191.63:14020";
    private final String kConfigCenterServiceUrl = "http://cc.internal.example/index";
    private final String kPublishServiceAddrs = "10.191.10.199:16001|10.187.81.28:16001";
    private final String kJdOpen_ServerBackup = "10.191.10.166:14061";

    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    /**
     * The login, config-center and router keys each return four '|'-joined entries and the notify
     * key two. An unknown key returns null, which callers must handle.
     */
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
