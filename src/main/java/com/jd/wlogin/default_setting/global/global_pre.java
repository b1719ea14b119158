/*
 * Holds the fixed settings for the global pre environment, overriding default_setting with a
 * server timeout of 300, a config-center URL and fallback addresses chosen by service key.
 */
package com.jd.wlogin.default_setting.global;

import com.jd.wlogin.default_setting.default_setting;

/**
 * global pre 环境配置
 */
public class global_pre extends default_setting {

    private final int kServerTimeOut = 300;
    private final String kServerBackup = "10.183.39.107:14011";
    private final String kConfigCenterServiceAddr = "10.183.39.107:14000";
    /**
     * Two router host:port entries share this one string, separated by '|'.
     */
    private final String kRouterServiceBackup = "10.183.39.107:14020|10.183.39.107:14021";
    private final String kConfigCenterServiceUrl = "http://config-staging.example/global_pre_index";

    private final String kPublishServiceAddrs = "10.183.39.107:16001";

    @Override
    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    @Override
    public String getServerBackup(final String service_key) {
        // Only the five listed keys match, exactly and case-sensitively, and every other key, null
        // included, returns null. The Jdopen_LoginServiceAddr entry is returned as a literal
        // rather than from a field.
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

    @Override
    public String getConfigCenterServiceUrl() {
        return kConfigCenterServiceUrl;
    }
}
