/*
 * Holds the fixed settings for the global production environment, overriding default_setting with
 * a server timeout of 300, a config-center URL and '|'-separated fallback address lists per
 * service key.
 */
package com.jd.wlogin.default_setting.global;

import com.jd.wlogin.default_setting.default_setting;

/**
 * global 正式环境配置
 */
public class global_release extends default_setting {

    private final int kServerTimeOut = 300;
    /**
     * Each address field here names two hosts separated by '|', whereas the dev and pre settings
     * name a single host.
     */
    private final String kServerBackup = "10.183.60.95:14011|10.183.60.96:14011";
    private final String kConfigCenterServiceAddr = "10.183.45.152:14000|10.183.45.153:14000";
    private final String kRouterServiceBackup = "10.183.45.152:14020|10.183.45.153:14020";
    private final String kConfigCenterServiceUrl = "http://config-global.example/global_index";

    private final String kPublishServiceAddrs = "10.183.45.152:16001|10.183.45.153:16001";



    @Override
    public int getServerTimeOut() {
        return kServerTimeOut;
    }


    @Override
    public String getServerBackup(final String service_key) {
        // The lookup is a chain of exact, case-sensitive equals checks on the literals, so a null
        // or unrecognised key reaches the final null return without throwing.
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
