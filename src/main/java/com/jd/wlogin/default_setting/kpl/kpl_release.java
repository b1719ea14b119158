/*
 * Holds the fixed settings for the kpl production environment, overriding default_setting with a
 * server timeout of 300, a config-center URL and fallback addresses selected by service key.
 */
package com.jd.wlogin.default_setting.kpl;

import com.jd.wlogin.default_setting.default_setting;

/**
 * kpl 正式环境配置
 */
public class kpl_release extends default_setting {

    private final int kServerTimeOut = 300;
    /**
     * The login, config-center and router fallbacks each list two hosts separated by '|', while
     * kPublishServiceAddrs holds a single entry.
     */
    private final String kServerBackup = "10.180.239.70:15011|10.180.239.71:15011";
    private final String kConfigCenterServiceAddr = "10.180.239.68:14000|10.180.239.69:14000";
    private final String kRouterServiceBackup = "10.180.239.76:14020|10.180.239.77:14021";

    private final String kConfigCenterServiceUrl = "http://config-main.example/kpl_index";
    private final String kPublishServiceAddrs = "10.180.239.68:16001";


    @Override
    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    @Override
    public String getConfigCenterServiceUrl() {
        return kConfigCenterServiceUrl;
    }


    @Override
    public String getServerBackup(final String service_key) {
        // Any key other than the five literals, null included, falls through to the null return.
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
