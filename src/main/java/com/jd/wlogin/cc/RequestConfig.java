/*
 * Sends encoded requests over UDP to a config-center access server and decodes the replies into
 * address lists or attribute values. Candidate servers come from three lists: masters and slaves,
 * fetched over HTTP from the config-center URL and refreshed on a randomized interval, and bases,
 * parsed from the default backup setting. GetAddr picks a random node, preferring masters, then
 * slaves, then bases. RequestConfigWithRetry tries at most two nodes and removes a failing master
 * or slave before the second try. Failures leave their text in the message returned by
 * exception_msg.
 */
package com.jd.wlogin.cc;

import com.jd.wlogin.default_setting.default_setting;
import com.jd.wlogin.request.http_request;
import com.jd.wlogin.request.udp_request;
import com.jd.wlogin.server.server_node;
import com.jd.wlogin.server.server_node_pool;
import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.util.ArrayList;

public class RequestConfig {
    // 通信配置项
    private static final int kCCRecvBuffSize = 32768;
    // 接入配置 UDP 超时时间
    private static final int kCCTimeOut = 100;
    // 接入配置 HTTP 超时时间
    private static final int kCCHttpTimeOut = 500;
    
    // WLogin 自身的 App ID 常量，固定为1
    public static final int kWLoginSelfAppId = 1;
    
    // 接入配置服务的名字，目前叫做 Access
    private static final String kConfigAccessServiceName = "Access";
    
    // 组件标识，WLogin 组件固定为 1
    private static final int kWLoginComponentType = 1;
    // magic 数，用作判断主IDC、备用IDC等的常量
    // 主 IDC 状态
    private static final int kStateMasterIdc = 1;
    // 备用 IDC 状态
    private static final int kStateSlaveIdc = 2;
    // 基础接入服务状态
    private static final int kStateBase = 3;
    
    // 默认配置
    private default_setting _default_setting = config_request.getInstance().getDefaultSetting();

    // 配置中心服务地址，用于通过 HTTP 获取接入列表
    private String _ccServiceUrl = "";
    
    // 接入列表的 HTTP 更新时间及间隔
    private long _last_update_cc_time = 0;
    /**
     * The base interval plus a random extra below kCCUpdateIntervalRandom, so separate instances
     * refresh at different moments; GetAddr compares it with elapsed milliseconds.
     */
    private int _cc_update_interval = default_setting.kConfigCenterAccessUpdateInterval + util.get_rand_32()%default_setting.kCCUpdateIntervalRandom;
    
    // 记录接入列表master列表
    private ArrayList<server_node> _masters = null;
    // 接入备用列表
    private ArrayList<server_node> _slaves = null;
    // 接入基础列表，来自默认配置
    private ArrayList<server_node> _bases = null;
    
    // master列表中当前使用的接入服务的下标记录
    private int _master_index = 0;
    // slave列表中当前使用的接入服务的下标记录
    private int _slave_index = 0;
    // 基础列表中的下标使用记录
    private int _base_index = 0;
    // 当前使用的接入状态记录
    private int _idc_state = kStateMasterIdc;
    
    // 接入服务 ip 和 port
    private String _ccServiceAddr = "";
    
    // 接入服务建立UDP请求的服务类
    private udp_request _udp_req = null;
    private http_request _http_req = null;
    
    // 组件标识
    private int _component_type = kWLoginComponentType;
    
    // 异常信息错误存储字段
    private String _exception_msg = null;

    /**
     * Unlike the no-argument constructor, this one takes the URL as given and makes no HTTP
     * request; masters and slaves stay empty until GetAddr first refreshes them.
     */
    public RequestConfig(String ccServiceUrl) {
        _master_index = 0;
        _slave_index = 0;
        _base_index = 0;
        _idc_state = kStateMasterIdc;
        _last_update_cc_time = 0;
        _bases = new ArrayList<server_node>();
        _slaves = new ArrayList<server_node>();
        _masters = new ArrayList<server_node>();
      
        _ccServiceUrl = ccServiceUrl;
        
        _udp_req = new udp_request(kCCRecvBuffSize, kCCTimeOut);
        _http_req = new http_request();
        
        //先尝试直接获取配置的启动服务.默认的接入服务地址和端口设置
        _ccServiceAddr = _default_setting.getServerBackup(kConfigAccessServiceName);
        // The backup setting is a pipe-separated address list; entries that server_node_pool turns
        // into no node are dropped, so _bases can end up empty.
        String[] addrs = _ccServiceAddr.split("\\|");
        _bases.clear();
        for(String addr:addrs)
		{
        	server_node node = server_node_pool.getNode(addr);
			if(null!=node)
			{
				_bases.add(node);
			}
		} 
    }

    // 使用全局的默认值进行初始化
    public RequestConfig() {
        // Same setup as the other constructor, but the URL comes from the default settings.
        _master_index = 0;
        _slave_index = 0;
        _base_index = 0;
        _idc_state = kStateMasterIdc;
        _last_update_cc_time = 0;
        _bases = new ArrayList<server_node>();
        _slaves = new ArrayList<server_node>();
        _masters = new ArrayList<server_node>();
      
        _udp_req = new udp_request(kCCRecvBuffSize, kCCTimeOut);
        _http_req = new http_request();
        
        //获取默认配置的地址
        _ccServiceUrl = _default_setting.getConfigCenterServiceUrl();
        
        //先尝试直接获取配置的启动服务.默认的接入服务地址和端口设置
        _ccServiceAddr = _default_setting.getServerBackup(kConfigAccessServiceName);
        String[] addrs = _ccServiceAddr.split("\\|");
        _bases.clear();
        for(String addr:addrs)
		{
        	server_node node = server_node_pool.getNode(addr);
			if(null!=node)
			{
				_bases.add(node);
			}
		} 
    }
    
    // 使用这个函数进行赋值重新设置地址
    public void SetConfigCenterServiceAddr(String ccServiceUrl) {
        //清空更新清理backup地址,主要用于配置更改
        _bases.clear();
        // _bases is rebuilt from _ccServiceAddr, the backup string read at construction, not from
        // the new URL; the new URL is used only by the HTTP fetch that follows.
        _slaves.clear();
        _masters.clear();

        // 重新赋值，传进来的参数就是这里的数据
        _ccServiceUrl = ccServiceUrl;
        
        //先尝试直接获取配置的启动服务.默认的接入服务地址和端口设置
        String[] addrs = _ccServiceAddr.split("\\|");
        _bases.clear();
        for(String addr:addrs)
		{
        	server_node node = server_node_pool.getNode(addr);
			if(null!=node)
			{
				_bases.add(node);
			}
		} 
        
        // Fills masters and slaves right away, but the refresh time is not recorded here, so on a
        // fresh instance the first GetAddr call fetches again.
        GetCCServersByHttp();
    }

    public IPPorts CC_GetAddrs(byte[] req_buf, int req_len) {
        // Null here means no server answered or the reply failed its check; the message is already
        // set.
        message_decoder decoder = RequestConfigWithRetry(req_buf, req_len);
        if (decoder == null) {
            return null;
        }

        // 有结果及清理错误
        ClearErr();

        int cc_error_code = 0;
        // A nonzero status carries an error code in int field 2 and optional text in string field
        // 1; on success, string-array fields 1 and 2 hold the master and slave lists.
        if (decoder.status() != 0) {
            cc_error_code = decoder.GetInt32(2);

            String msg = "";
            if (decoder.GetString(1) != null) {
                msg = decoder.GetString(1);
            }
            _exception_msg = "cc_agent get ip data status failed, cc_error_code:" + cc_error_code +", msg:" + msg;
        }

        // kTtcDataNotExist is treated as success with empty lists; any other nonzero code returns
        // null with the message set.
        if (cc_error_code != 0 && cc_error_code != config_request.kTtcDataNotExist) {
            return null;
        }

        ArrayList<String> master_list = decoder.GetStringArray(1);
        ArrayList<String> slave_list = decoder.GetStringArray(2);
        // Missing arrays become empty lists, so a non-null result always has non-null lists; for
        // kTtcDataNotExist the message stays set even though a result is returned.
        if (null == master_list || cc_error_code == config_request.kTtcDataNotExist)
            master_list = new ArrayList<String>();

        if (null == slave_list || cc_error_code == config_request.kTtcDataNotExist)
            slave_list = new ArrayList<String>();

        return new IPPorts(master_list, slave_list);
    }

    /**
     * Returns "" for kTtcDataNotExist or a missing value, null for other failures.
     */
    public String CC_GetAttr(byte[] req_buf, int req_len) {
        message_decoder decoder = RequestConfigWithRetry(req_buf, req_len);
        if (decoder == null){
            return null;
        }

        // 有结果即清理错误
        ClearErr();

        int cc_error_code =0;
        // cc_agent get data status failed
        if (decoder.status() != 0){
            cc_error_code = decoder.GetInt32(2);

            String msg = "";
            if (decoder.GetString(1) != null){
                msg = decoder.GetString(1);
            }
            _exception_msg = "cc_agent get attr data status failed, cc_error_code:" + cc_error_code +", msg:" + msg;
        }

        if (cc_error_code != 0 && cc_error_code != config_request.kTtcDataNotExist) {
            return null;
        }

        String value = decoder.GetString(1);

        if (value == null || cc_error_code == config_request.kTtcDataNotExist) {
            value = "";
        }
        return value;
    }

    public message_decoder RequestConfigWithRetry(byte[] req_buf, int req_len) {
        int ret = 0;
        // At most two passes: tc goes from 2 to 1 on the first test and from 1 to 0 on the second,
        // and the third test sees 0 and stops.
        int tc = 2;
        while (tc-- > 0) {
            // Clearing at the start of each pass means a success on the second node discards the
            // first node's failure text.
            ClearErr();
            
            // 选择接入服务
            server_node node = GetAddr();
            // 如果此时没有获取到就直接返回为NULL，不再继续。
            if (node == null) {
                _exception_msg = "no cc server candidate";
                return null;
            }

            // 使用获取到的接入地址和端口UDP请求方法工具，传入到相应类进行数据的收发
            ret = _udp_req.Request(req_buf, req_len, node.ip, node.port);
            if (ret == 0) {
                break;
            }
            
            // 移除接入地址（就是从当前使用的接入列表中移除）
            RemoveCCAddr();
            // The failed node is removed before the next pass so that GetAddr cannot pick it
            // again; base nodes are never removed, so with only bases the same node may be tried
            // twice.
            _exception_msg = "connect to cc " + node.ip + ":" + node.port + " failed: " + _udp_req.exception_msg() +", errcode:" + ret;
        }

        if (ret != 0) {
            // Reached only when both passes failed; ret holds the last node's error code.
            _exception_msg = "connect to cc failed after retry: " + _udp_req.exception_msg() + ", errcode:" + ret;
            return null;
        }

        // 这里是只进行请求的接收操作，然后返回了解析后的数据
        byte[] recv_buf = _udp_req.recv_buf();
        int recv_len = _udp_req.recv_buf_len();

        if (message_decoder.Check(recv_buf, recv_len) <= 0) {
            _exception_msg = "fail to check message, recv_len:" + recv_len;
            return null;
        }

        return new message_decoder(recv_buf);
    }

    // 重载 RequestConfigWithRetry 方法，支持传入 encoder 参数
    public message_decoder RequestConfigWithRetry(message_encoder encoder) 
    {
        // Same flow as the raw-buffer overload, but each pass writes a fresh random sequence
        // number into the encoder, and the reply must pass Check against the number from the last
        // pass.
        int ret = 0;
        int tc = 2; // 请求次数
        while (tc-- > 0) {
            ClearErr();
            
            // 选择接入服务
            server_node node = GetAddr();
            // 如果此时没有获取到就直接返回为NULL，不再继续。
            if (node == null) {
                _exception_msg = "no cc server candidate";
                return null;
            }

            // 生成随机序列号，用于校验回包
            encoder.set_seq(util.get_rand_32());
            
            // 使用获取到的接入地址和端口UDP请求方法工具，传入到相应类进行数据的收发
            ret = _udp_req.Request(encoder, node.ip, node.port);
            if (ret == 0) {
                break;
            }
            
            // 移除接入地址（就是从当前使用的接入列表中移除）
            RemoveCCAddr();
            _exception_msg = "connect to cc " + node.ip + ":" + node.port + " failed: " + _udp_req.exception_msg() +", errcode:" + ret;
        }

        if (ret != 0) {
            _exception_msg = "connect to cc failed after retry: " + _udp_req.exception_msg() + ", errcode:" + ret;
            return null;
        }

        // 这里是只进行请求的接收操作，然后返回了解析后的数据
        byte[] recv_buf = _udp_req.recv_buf();
        int recv_len = _udp_req.recv_buf_len();

        if (message_decoder.Check(recv_buf, recv_len, encoder.seq()) <= 0) {
            _exception_msg = "fail to check message, recv_len:" + recv_len;
            return null;
        }

        return new message_decoder(recv_buf);
    }

    /**
     * Fetches the access servers over HTTP, sending the GET at most twice, and replaces masters
     * and slaves from the reply; returns 0 on success, or -1 with the message set.
     */
    private int GetCCServersByHttp() 
    {
        int ret = 0;
        // 请求默认设置为2次
        int tc = 2;
        // get 请求需要的数据
        String strUrl = _ccServiceUrl + "?name="+kConfigAccessServiceName+"&appid="+_component_type;

        while (tc-- > 0) {
            ret = _http_req.SendGet(strUrl, kCCHttpTimeOut);
            if (ret == 0)
                break;
        }

        if (ret != 0) {
            _exception_msg = "failed to get config addrs by http:" + strUrl + " failed:" + _http_req.exception_msg();
            return -1;
        }

        String response = _http_req.response();
        // 接口返回数据格式：code&&msg&&master_ip_ports&&slave_ip_ports，地址之间以 | 分隔
        String[] str_array = response.split("&&");
        // A reply such as "1&&err" has too few parts and is rejected; "0&&ok&&a|b" fills only
        // masters; "0&&ok&&a|b&&c" fills both; with more than four parts neither list is replaced,
        // yet 0 is returned.
        if (str_array.length < 3) {
            _exception_msg = "get illegal response by http";
            return -1;
        }

        String code = str_array[0];
        
        if ("0".equals(code)) {
            String master_array[] = null;
            String slave_array[] = null;

            if (str_array.length == 3)
                master_array = str_array[2].split("\\|");

            if (str_array.length == 4) {
                master_array = str_array[2].split("\\|");
                slave_array = str_array[3].split("\\|");
            }

            // split always yields at least one element, so whenever this branch runs the old
            // masters are cleared, even if no entry becomes a node.
            if (master_array != null && master_array.length > 0) {
                // 保存接入服务的主服务列表
                _masters.clear();
                for (String ip_port_str : master_array) {
                    server_node node = server_node_pool.getNode(ip_port_str);
                    if (node != null) {
                        _masters.add(node);
                    }
                }
            }

            // With only three parts slave_array stays null, so the previous slaves are kept.
            if (slave_array != null && slave_array.length > 0) {
                // 保存接入服务的备用服务列表
                _slaves.clear();
                for (String ip_port_str : slave_array) {
                    server_node node = server_node_pool.getNode(ip_port_str);
                    if (node != null) {
                        _slaves.add(node);
                    }
                }
            }
        }
        else {
            // For a nonzero code, the second part of the reply becomes the message.
            _exception_msg = "fail to get cc_addrs by http, msg:" + str_array[1];
            return -1;
        }
        return 0;
    }

    // 动态获取地址和端口的方法,主要分为两个部分
    // 类型一：在没有或者一定时间以后更新接入列表，采用HTTP的形式进行数据的更新
    // 类型二：选择主备服务，然后返回选择到的服务地址,即分为master和slave两个列表，然后做不同的处理
    private server_node GetAddr() {
    	
    	 // 类型一：在没有或者一定时间以后更新接入列表，采用HTTP的形式进行数据的更新
        if (System.currentTimeMillis() - _last_update_cc_time > _cc_update_interval) {
            // _last_update_cc_time starts at 0, so the first call always fetches; the time is
            // recorded even when the fetch fails, so after a failure the next timed fetch waits a
            // full interval.
            GetCCServersByHttp();
            _last_update_cc_time = System.currentTimeMillis();
        }
        
        // 主备列表都为空时，进行一次接入地址的更新动作
        if (_masters.isEmpty() == true && _slaves.isEmpty() == true) {
            // Apart from the timer, empty masters and slaves force another fetch, so one call can
            // make two HTTP fetches.
            GetCCServersByHttp();
        }

        // 类型二：选择主备服务，然后返回选择到的服务地址,即分为master和slave两个列表，然后做不同的处理
        // 1. 首先尝试主IDC服务，即主IDC列表非空的时候
        if (_masters.isEmpty() == true) {
        } else {
            // The index and the state are recorded so that RemoveCCAddr can drop this exact node
            // if the request to it fails.
            _master_index = util.get_rand_32() % _masters.size();
            _idc_state = kStateMasterIdc;
        	// 直接返回主IDC服务所在的地址和端口
            return _masters.get(_master_index);
        }

        // 2. 尝试备用IDC服务，即备用IDC列表非空的时候
        if (_slaves.isEmpty() == true) {
        } else {
            _slave_index = util.get_rand_32() % _slaves.size();
            _idc_state = kStateSlaveIdc;
        	// 直接返回备用IDC服务所在的地址和端口
            return _slaves.get(_slave_index);
        }

        // 3. 尝试基础服务，这里的服务从配置中来
        if (_bases.isEmpty() == true) {
        } else {
            _base_index = util.get_rand_32() % _bases.size();
            _idc_state = kStateBase;
        	// 直接返回基础服务所在的地址和端口
            return _bases.get(_base_index);
        }
        _idc_state = kStateMasterIdc;
        // 所有列表都为空
        return null;
    }

    // 当前选择的服务有问题，则暂时将其从服务列表中移除
    private void RemoveCCAddr() {
        // Relies on GetAddr having just set _idc_state and the index; in kStateBase nothing is
        // removed, so base nodes remain for later attempts.
        if (_idc_state == kStateMasterIdc) {
            if (_masters.isEmpty() == true) {

            } else {
                _masters.remove(_master_index);
            }
        } else if (_idc_state == kStateSlaveIdc) {
            if (_slaves.isEmpty() == true) {

            } else {
                _slaves.remove(_slave_index);
            }
        }

        return;
    }

    private void ClearErr() {
        _exception_msg = "";
    }

    // 异常提供外的方法
    public String exception_msg() {
        return _exception_msg;
    }
}
