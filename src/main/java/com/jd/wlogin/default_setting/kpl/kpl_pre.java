/*
 * Holds the fixed settings for the kpl pre environment, overriding default_setting with a server
 * timeout of 300, a config-center URL and fallback addresses selected by service key.
 */
package com.jd.wlogin.default_setting.kpl;

import com.jd.wlogin.default_setting.default_setting;

/**
 * kpl pre 环境配置
 */
public class kpl_pre extends default_setting {

    private final int kServerTimeOut = 300;
    private final String kServerBackup = "10.191.188.84:15011";
    private final String kConfigCenterServiceAddr = "10.191.188.84:14000";
    /**
     * Both router fallbacks sit on one host, listed as two '|'-separated host:port entries.
     */
    private final String kRouterServiceBackup = "10.191.188.84:14020|10.191.188.84:14021";

    private final String kConfigCenterServiceUrl = "http://config-partner.example/kpl_pre_index";
    private final String kPublishServiceAddrs = "10.191.188.84:16001";

    @Override
    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    @Override
    public String getConfigCenterServiceUrl() {
        return kConfigCenterServiceUrl;
    }

    /**
     * Keys match exactly and case-sensitively, and null or unknown keys get null.
     * Jdopen_LoginServiceAddr returns the same literal as the other environment classes.
     */
    @Override
    public String getServerBackup(final String service_key) {
        if ("LoginServiceAddr".equals(service_key)) {
            return kServerBackup;
        } else if ("Jdopen_LoginServiceAddr".equals(service_key)) {
            return "10.191.10.166:14061";
        } else if ("MonitorRouter".equals(service_key)) {
            return kRouterServiceBackup;
        } else if ("AccessNotifyService".equals(service_key)) {
            return kPublishServiceAddrs;
        } else if ("Access".equals(service_key)) {
            return kConfigCenterServiceAddr;
        }

        return null;
    }

}
