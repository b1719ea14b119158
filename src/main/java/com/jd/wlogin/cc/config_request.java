/*
 * Serves service addresses and attributes from a configuration center through one shared instance.
 * CC_Initialize runs once: it picks a default_setting class from the service URL's path, creates
 * the request and local-cache helpers, and starts a config_agent on a daemon single-thread
 * executor. Lookups need it to have run, because the helpers are null before that. CC_GetAddrs and
 * CC_GetAttr answer from the local cache when they can. Otherwise they send one encoded request
 * with retry, store a success or not-found result in the cache with the encoded request string as
 * its channel, and return it. A shared loading flag makes a concurrent cache miss return null
 * instead of sending a second request.
 */
package com.jd.wlogin.cc;

import com.jd.wlogin.cc.agent.config_agent;
import com.jd.wlogin.default_setting.default_setting;
import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class config_request {
    private static final config_request instance = new config_request();
    
    public static final int kSuccess = 0;
    /**
     * A server error code meaning the entry is absent; it is cached as an empty result rather than
     * treated as a failure.
     */
    public static final int kTtcDataNotExist = 11;

    /**
     * Volatile so the unsynchronized first check in CC_Initialize sees a finished initialization.
     */
    private volatile boolean _isInited = false;
    /**
     * True while one uncached lookup is in flight. It is tested and set under the monitor on this
     * and cleared outside it, and both lookup methods share it.
     */
    private volatile boolean _isLoadingConfig = false;
    private boolean _isGlobalSite = false;

    private default_setting _default_setting = null;

    private RequestConfig _request_config = null;
    private LocalCachedConfig _local_cached_config = null;

    /**
     * A single daemon thread runs the config_agent task without keeping the JVM alive.
     */
    private ExecutorService _threadPool = Executors.newSingleThreadExecutor(new ThreadFactory(){
        public Thread newThread(Runnable r) {
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Private, so getInstance is the only way to reach the one instance.
     */
    private config_request() {
    }

    public static config_request getInstance() {
        return instance;
    }

    /**
     * Double-checked: a fast return once initialized, then a recheck under the lock so only one
     * caller builds the helpers. A null or empty URL returns without initializing.
     */
    public void CC_Initialize(String ccServiceUrl) {
        if (_isInited) {
            return;
        }

        if (null == ccServiceUrl || ccServiceUrl.isEmpty()) {
            return;
        }

        synchronized(this) {
            if (_isInited) {
                return;
            }

            StringBuilder class_name = new StringBuilder("com.jd.wlogin.default_setting.");
            // The URL path prefix picks the default_setting class, e.g. "/kpl_pre_index" gives
            // "com.jd.wlogin.default_setting.kpl.kpl_pre", and an unmatched path like "/index"
            // gives "china.china_release". Order matters: "_dev_" and "_pre_" must be tested
            // before the release fallback. The system property wlogin.default_setting, when set,
            // names the class instead.
            try {
                // A URL that fails to parse, or an opaque one whose getPath is null, lands in the
                // catch and selects default_setting.default_setting.
                URI r = URI.create(ccServiceUrl);
                if (r.getPath().startsWith("/global_")) { //各色环境
                    class_name.append("global.");
                    if (r.getPath().startsWith("/global_dev_")) { //开发环境
                        class_name.append("global_dev");
                    } else if(r.getPath().startsWith("/global_pre_")) { //预发环境
                        class_name.append("global_pre");
                    } else { //线上环境(/global_index ...)
                        class_name.append("global_release");
                    }
                    _isGlobalSite = true;
                } else if (r.getPath().startsWith("/kpl_")) { //开普勒环境
                    class_name.append("kpl.");
                    if (r.getPath().startsWith("/kpl_dev_")) { //开发环境
                        class_name.append("kpl_dev");
                    } else if(r.getPath().startsWith("/kpl_pre_")) { //预发环境
                        class_name.append("kpl_pre");
                    } else { //线上环境(/kpl_index ...)
                        class_name.append("kpl_release");
                    }
                    _isGlobalSite = false;
                } else { //中国站点
                    class_name.append("china.");
                    if (r.getPath().startsWith("/dev_")) { //开发环境
                    	class_name.append("china_dev");
                    } else if(r.getPath().startsWith("/pre_")) { //预发环境
                    	class_name.append("china_pre");
                    } else { //线上环境(/index ...)
                    	class_name.append("china_release");
                    }
                    _isGlobalSite = false;
                }
            } catch (Exception e) {
                class_name.append("default_setting");
                _isGlobalSite = false;
            }
            _default_setting = default_setting.getInstance(System.getProperty("wlogin.default_setting", class_name.toString()));
            _request_config = new RequestConfig();
            _request_config.SetConfigCenterServiceAddr(ccServiceUrl);
            _local_cached_config = new LocalCachedConfig(ccServiceUrl);
            // The agent starts only after the cache it receives exists. _isInited is set last, so
            // callers take the early return only once every helper is assigned.
            _threadPool.execute(new config_agent(_local_cached_config));
            _isInited = true;
        }
    }
        
    public final default_setting getDefaultSetting() 
    {
    	return _default_setting;
    }
    
    /**
     * False until CC_Initialize matches a "/global_" path.
     */
    public final boolean isGlobalSite() {
        return _isGlobalSite;
    }

    // returns null if another config load is in progress
    public IPPorts CC_GetAddrs(String service_name, int app_id)
    {
        // The key is built from the service name and app id. A cache hit returns at once, with
        // masters rebalanced and no request sent.
        String service_key = CacheKeyProtocol.EncodeAddrKey(service_name, app_id);
        IPPorts ip_ports = _local_cached_config.GetLocalCachedAddr(service_key);
        if (ip_ports != null)
        {
        	ip_ports =  BalanceMasterSlave(ip_ports.getMasterIpPorts(),ip_ports.getSlaveIpPorts());
        	return ip_ports;
        }
        // 防止循环调用
        synchronized (this) {
            // The second of two concurrent misses gets null rather than waiting for the first.
            if (_isLoadingConfig) {
                return null;
            }
            _isLoadingConfig = true;
        }

        // Get IPList
        message_encoder encoder = new message_encoder();
        // Request: app 1, cmd 1, sub_cmd 32, with the service name in field 1 and the app id as a
        // 16-bit value in field 2.
        encoder.set_app_id((short)1);
        encoder.set_cmd((short)1);
        encoder.set_sub_cmd((short)32);
        encoder.AddString(1, service_name);
        encoder.AddInt16(2, app_id);
        // The encoded request bytes, as a string, are stored with the cache entry as its channel.
        String channel = util.buf_to_string(encoder.buffer(), encoder.len());
        message_decoder decoder = _request_config.RequestConfigWithRetry(encoder);
        // No response after retries gives empty lists and leaves the cache untouched, so the next
        // call asks again.
        if (null == decoder) {
            _isLoadingConfig = false;
            return new IPPorts(new ArrayList<String>(), new ArrayList<String>());
        }
        int cc_error_code = kSuccess;
        if (decoder.status() != 0)
        {
            // On a nonzero status the server's error code is read from int field 2.
            cc_error_code = decoder.GetInt32(2);
        }
        // 仅当“成功”或“TTC数据不存在”时才进行缓存更新
        if (cc_error_code != kSuccess && cc_error_code != kTtcDataNotExist) {
            _isLoadingConfig = false;
            return new IPPorts(new ArrayList<String>(), new ArrayList<String>());
        }
        ArrayList<String> master_list = decoder.GetStringArray(1);
        ArrayList<String> slave_list = decoder.GetStringArray(2);
        // Not-found, like a missing list, caches empty lists, so later calls hit the cache instead
        // of asking again.
        if (null == master_list || cc_error_code == kTtcDataNotExist) {
            master_list = new ArrayList<String>();
        }
        if (null == slave_list || cc_error_code == kTtcDataNotExist) { 
            slave_list = new ArrayList<String>();
        }
        _local_cached_config.SetLocalCachedAddr(service_key, master_list, slave_list, channel);
        _isLoadingConfig = false;
        // Balancing runs after caching, so the cache keeps the raw lists and each hit rebalances
        // with fresh random picks.
        ip_ports = BalanceMasterSlave(master_list, slave_list);
        return ip_ports;
    }

    // return "" if data is unavailable
    public String CC_GetAttr(String service_name, String module, String attr_key)
    {
        // Same flow as CC_GetAddrs, keyed on service, module and attribute key. While another load
        // runs it returns null, not "".
        String service_key = CacheKeyProtocol.EncodeAttrKey(service_name, module, attr_key);
        String value = _local_cached_config.GetLocalCachedAttr(service_key);
        if (value != null) {
            return value;
        }
        // 防止循环调用
        synchronized (this) {
            if (_isLoadingConfig) {
                return null;
            }
            _isLoadingConfig = true;
        }

        // Get Attr
        message_encoder encoder = new message_encoder();
        encoder.set_app_id((short)1);
        encoder.set_cmd((short)1);
        // Request: app 1, cmd 1, sub_cmd 21, with the service name, module and attribute key in
        // string fields 1 to 3.
        encoder.set_sub_cmd((short)21);
        encoder.AddString(1, service_name);
        encoder.AddString(2, module);
        encoder.AddString(3, attr_key);
        String channel = util.buf_to_string(encoder.buffer(), encoder.len());
        message_decoder decoder = _request_config.RequestConfigWithRetry(encoder);
        if (null == decoder) {
            _isLoadingConfig = false;
            return "";
        }
        int cc_error_code = kSuccess;
        if (decoder.status() != 0)
        {
            cc_error_code = decoder.GetInt32(2);
        }
        // Any other server error returns "" without caching, so the next call retries.
        if (cc_error_code != kSuccess && cc_error_code != kTtcDataNotExist) {
            _isLoadingConfig = false;
            return "";
        }
        value = decoder.GetString(1);	
        // A not-found or missing value is cached as "", so absent attributes are not fetched
        // again.
        if (null == value || cc_error_code == kTtcDataNotExist) {
            value = "";
        }
        _local_cached_config.SetLocalCachedAttr(service_key, value, channel);
        _isLoadingConfig = false;
        return value;
    }

    /**
     * When slaves outnumber masters, pads a copy of the master list with gap slaves picked by
     * index, so both lists end up the same size. For example, 1 master and 4 slaves give a gap of
     * 3, and the master list becomes the master plus the slaves at the three indices from
     * util.get_nonredundant_rand(4, 3). Otherwise the lists pass through as they are.
     */
    private IPPorts BalanceMasterSlave(ArrayList<String> master_list, ArrayList<String> slave_list)
    {
        int gap = slave_list.size() - master_list.size();
        if (gap <= 0) {
            return new IPPorts(master_list, slave_list);
        } else {
        	// A copy keeps the caller's list, which may be the cached one, unchanged by the
        	// padding.
        	ArrayList<String> master_list_backup = new ArrayList<String>();
        	master_list_backup.addAll(master_list);
            ArrayList<Integer> rands = util.get_nonredundant_rand(slave_list.size(), gap);
            for (int i = 0; i < gap; i++) {
            	master_list_backup.add(slave_list.get(rands.get(i)));
            }
            return new IPPorts(master_list_backup, slave_list);
        }
    }

    /**
     * Manual check: initializes from the URL in args[0], or the built-in one, with the app id from
     * args[1], prints several address and attribute lookups and the elapsed milliseconds, then
     * repeats one address lookup and one attribute lookup three times each.
     */
    public static void main(String[] args) throws InterruptedException {
        String ccUrl = "http://192.168.144.119/dev_index";
        int appId = 400;
        if (args.length >= 1) {
            ccUrl = args[0];
        }
        if (args.length >= 2) {
            appId = Integer.parseInt(args[1]);
        }

        long begin = System.currentTimeMillis();
        config_request r = config_request.getInstance();
        r.CC_Initialize(ccUrl);
        // Reads the private fields directly, which works because main is inside the class.
        System.out.println("[default_setting_cc_url] :" + r._default_setting.getConfigCenterServiceUrl());
        System.out.println("[global_site] :" + r._isGlobalSite);
        
        IPPorts ip_ports = r.CC_GetAddrs("Access", 1);
        System.out.println("[Access] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("VerifyService", appId);
        System.out.println("[VerifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("MVerifyService", appId);
        System.out.println("[MVerifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("OpenVerifyService", appId);
        System.out.println("[OpenVerifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("AccessNotifyService", 1);
        System.out.println("[AccessNotifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("InterVerifyService", appId);
        System.out.println("[InterVerifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("InterMVerifyService", appId);
        System.out.println("[InterMVerifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        ip_ports = r.CC_GetAddrs("InterOpenVerifyService", appId);
        System.out.println("[InterOpenVerifyService] master: " + ip_ports.getMasterIpPorts() + ",salve: " + ip_ports.getSlaveIpPorts());
        
        System.out.println("[Access.DefaultConfig.LoginServiceAddr]ret: " + r.CC_GetAttr("Access", "DefaultConfig", "LoginServiceAddr"));
        System.out.println("[Access.DefaultConfig.RouterServiceAddr]ret: " + r.CC_GetAttr("Access", "DefaultConfig", "RouterServiceAddr"));
        System.out.println("[Access.DefaultConfig.PublishServiceAddr]ret: " + r.CC_GetAttr("Access", "DefaultConfig", "PublishServiceAddr"));
        
        System.out.println("[VerifyService.VerifyA4.ClientList]ret: " + r.CC_GetAttr("VerifyService", "VerifyA4", "ClientList"));
        System.out.println("[VerifyService.VerifyA4.NotExist]ret: " + r.CC_GetAttr("VerifyService", "VerifyA4", "NotExist"));
        
        long end = System.currentTimeMillis();
        System.out.println("耗时：" + (end - begin));

        //获取配置
        config_request config = config_request.getInstance();
        String service_name="VerifyService";
        int app_id=appId;
        int request_counter=3;
        System.out.println("===========================获取ip列表================================");
        // A null result skips the 100 ms sleep and goes straight to the next attempt.
        while(request_counter-- > 0){
            IPPorts ports=config.CC_GetAddrs(service_name,app_id);
            if (ports==null){
                continue;
            }
            Thread.sleep(100);
        }
        System.out.println("===========================获取kv================================");
        String service_name1="LoginService";
        String module="MSession";
        String key="MemcachedClientName";
        request_counter=3;
        while(request_counter-- > 0){
            String value = config.CC_GetAttr(service_name1,module,key);
            if (value ==null){
                continue;
            }
            Thread.sleep(100);
        }

    }
}
