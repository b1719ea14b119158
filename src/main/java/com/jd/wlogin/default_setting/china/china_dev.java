/*
 * Settings for a development setup: a 1000 ms server timeout, backup address strings and a
 * config-center URL. The class re-declares its own constants, which hide the base class's fields
 * of the same names, and overrides each getter. Without those overrides the inherited methods
 * would return the base values.
 */
package com.jd.wlogin.default_setting.china;

import com.jd.wlogin.default_setting.default_setting;

public class china_dev extends default_setting {
    private final int kServerTimeOut = 1000;
    private final String kServerBackup = "192.168.144.119:14011";
    private final String kConfigCenterServiceAddr =  "192.168.144.119:14000";
    private final String kRouterServiceBackup = "192.168.144.119:14020|192.168.144.119:14021";
    private final String kConfigCenterServiceUrl = "http://192.168.144.119/dev_index";
    private final String kPublishServiceAddrs = "192.168.144.119:16001";
    private final String kJdOpen_ServerBackup = "192.168.144.119:14061";

    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    /**
     * Maps a service key to its backup string, with several host:port entries joined by '|' (two
     * for the router key). An unknown or null key returns null.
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
