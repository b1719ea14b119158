/*
 * Base settings holder shared by every environment. Its static constants give intervals, buffer
 * sizes and the key names used to look up services. Its instance fields and getters supply the
 * default timeout, backup addresses and config-center URL. getInstance builds an
 * environment-specific subclass by its fully qualified class name, and that subclass overrides the
 * getters to supply its own values.
 */
package com.jd.wlogin.default_setting;

public class default_setting {
    public final static int kServerRecvBuffSize = 16 * 1024;
    public final static int kCCUpdateInterval = 60 * 1000;	// 1 minute
    public final static int kCCUpdateIntervalRandom = 500;	// 500 ms random
    public final static int kConfigCenterAccessUpdateInterval = 10 * 60 * 1000;	// 10 minute
    public final static int kServerNodeCountDownNum = 4;
    public final static String kDefaultConfigServiceName = "Access";
    public final static String kDefaultConfigModule = "DefaultConfig";
    public final static String kLoginServiceKey = "LoginServiceAddr";
    public final static String kJdopenLoginServiceKey = "Jdopen_LoginServiceAddr";
    public final static String kMonitorRouterKey = "MonitorRouter";
    public final static String kAccessNotifyKey = "AccessNotifyService";
    public final static String kAccessKey = "Access";

    /**
     * Subclasses declare private fields with these same names, which hide these instead of
     * replacing them. Only overriding the getters makes a subclass's values visible.
     */
    protected final int kServerTimeOut = 300;
    protected final String kServerBackup = "10.191.10.166:14011|10.191.10.168:14011|10.191.10.169:14011|10.191.167.33:14011";
    protected final String kConfigCenterServiceAddr =  "10.191.10.190:14000|10.191.10.191:14000|10.191.10.192:14000|10.191.10.193:14000";
    protected final String kRouterServiceBackup = "10.190.54.142:14020|10.190.54.143:14020|10.191.191.62:14020|10.191.191.63:14020";
    protected final String kConfigCenterServiceUrl = "http://cc.internal.example/index";
    protected final String kPublishServiceAddrs = "10.191.10.199:16001|10.187.81.28:16001";
    protected final String kJdOpen_ServerBackup = "10.191.10.166:14061";

    /**
     * Loads the named class and calls its no-argument constructor. Any failure gives null instead
     * of an exception: a missing class, a class that is not a default_setting, or one with no
     * usable constructor. Callers must check for null.
     */
    public static default_setting getInstance(String custom_setting_type) {
        default_setting instance = null;
        try {
            instance = (default_setting)(Class.forName(custom_setting_type).newInstance());
        } catch (Exception e) {
            instance = null;
        }

        return instance;
    }

    public int getServerTimeOut() {
        return kServerTimeOut;
    }

    /**
     * Compares by equals against the static key names; unmatched or null keys fall through to
     * null.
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
