/*
 * Holds the fixed settings for the global dev environment, overriding default_setting with a
 * server timeout of 1000, a config-center URL and a lookup from service key to fallback address
 * string.
 */
package com.jd.wlogin.default_setting.global;

import com.jd.wlogin.default_setting.default_setting;

/**
 * global dev 环境配置
 */
public class global_dev extends default_setting {

    private final int kServerTimeOut = 1000;
    private final String kServerBackup = "192.168.144.121:14011";
    private final String kConfigCenterServiceAddr = "192.168.144.121:14000";
    /**
     * One string can carry several host:port entries separated by '|'. Here the router has two
     * ports on one host.
     */
    private final String kRouterServiceBackup = "192.168.144.121:14020|192.168.144.121:14021";
    private final String kConfigCenterServiceUrl = "http://192.168.144.121/global_dev_index";

    private final String kPublishServiceAddrs = "192.168.144.121:16001";


    @Override
    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    @Override
    public String getServerBackup(final String service_key) {
        // Keys are compared exactly and case-sensitively. Because equals is called on the literal,
        // a null key throws nothing and, like any unknown key, reaches the null return.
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
