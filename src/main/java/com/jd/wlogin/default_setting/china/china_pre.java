/*
 * Settings for a pre-release setup: a 300 ms timeout and its own backup addresses and
 * config-center URL. The constants hide the same-named base fields, so every getter is overridden
 * to return these values instead.
 */
package com.jd.wlogin.default_setting.china;

import com.jd.wlogin.default_setting.default_setting;

public class china_pre extends default_setting {
    private final int kServerTimeOut = 300;
    private final String kServerBackup = "10.191.188.84:14031";
    private final String kConfigCenterServiceAddr = "10.191.188.84:14000";
    private final String kRouterServiceBackup = "10.191.188.84:14020|10.191.188.84:14021";
    private final String kConfigCenterServiceUrl = "http://cc.staging.example/pre_index";
    private final String kPublishServiceAddrs = "10.191.188.84:16001";
    private final String kJdOpen_ServerBackup = "10.191.188.84:14061";

    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    /**
     * Each of the five known keys maps to one string, the router key's holding two '|'-joined
     * entries. Any other key, including null, gives null because equals is called on the constant.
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
