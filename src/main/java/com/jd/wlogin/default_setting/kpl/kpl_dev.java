/*
 * Holds the fixed settings for the kpl dev environment, overriding default_setting with a server
 * timeout of 1000, a config-center URL and fallback addresses selected by service key.
 */
package com.jd.wlogin.default_setting.kpl;

import com.jd.wlogin.default_setting.default_setting;

/**
 * kpl DEV 环境配置
 */
public class kpl_dev extends default_setting {
    private final int kServerTimeOut = 1000;
    /**
     * The login fallback uses port 15011. The other entries reuse ports 14000, 14020/14021 and
     * 16001 on the same host.
     */
    private final String kServerBackup = "192.168.144.121:15011";
    private final String kConfigCenterServiceAddr = "192.168.144.121:14000";
    private final String kRouterServiceBackup = "192.168.144.121:14020|192.168.144.121:14021";
    private final String kConfigCenterServiceUrl = "http://192.168.144.121/kpl_dev_index";

    private final String kPublishServiceAddrs = "192.168.144.121:16001";


    @Override
    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    @Override
    public String getServerBackup(final String service_key) {
        // Matching is exact and case-sensitive, and unmatched keys, including null, return null.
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
