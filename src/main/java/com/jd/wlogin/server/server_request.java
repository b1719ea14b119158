/*
 * Sends an encoded request to a service through a server_set cached per service name and app id,
 * trying at most twice, and keeps the reply buffer for the caller. Each attempt gets a fresh
 * random sequence number and is timed. Each attempt is also reported to report_agent with the
 * caller IP, the server IP and a status code. _recv_buf and _recv_buf_len are refreshed only after
 * a success, so callers read recv_buf() and recv_buf_len() right after request returns 0, and read
 * exception_msg() otherwise.
 */
package com.jd.wlogin.server;

import com.jd.wlogin.cc.config_request;
import com.jd.wlogin.default_setting.default_setting;
import com.jd.wlogin.report.report_agent;
import com.jd.wlogin.request.udp_request;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 从配置中心获取master和slave服务的ip:port
 * 上报访问结果
 * 返回0标识成功，client需要解析包体
 * 返回负数标识request调用的错误
 */
public class server_request {
    public static final int kSuccess = 0;

    private udp_request _req = null;
    private Map<String, server_set> _servers = null;
    private byte[] _recv_buf = null;
    private int _recv_buf_len = 0;
    private String _exception_msg = null;
    private report_agent _report_agent = null;
    /**
     * Caller address sent in every InterCallReport; it stays 0 when no local address is found.
     */
    private int _local_ip = 0;

    private default_setting _default_setting = config_request.getInstance().getDefaultSetting();

    public server_request() {
        _req = new udp_request(default_setting.kServerRecvBuffSize, _default_setting.getServerTimeOut());
        _servers = new HashMap<String, server_set>();
        _recv_buf = _req.recv_buf();
        _recv_buf_len = _req.recv_buf_len();
        _report_agent = new report_agent();
        _local_ip = 0;

        ArrayList<String> ip_list = util.get_local_ip();
        if (null != ip_list && ip_list.size() > 0) {
            for (int idx = 0; idx < ip_list.size(); idx++) {
                if (ip_list.get(idx).startsWith("10.")) {
                    _local_ip = util.string_to_ip(ip_list.get(idx));
                    break;
                }
            }

            { // 没有找到网络地址，直接使用找到的第一个
                if (0 == _local_ip) {
                    _local_ip = util.string_to_ip(ip_list.get(0));
                }
            }
        } else {
            _local_ip = 0;
        }
    }

    public int request(int interface_id, message_encoder encoder, String service_name, int app_id) {
        // A timeout of -1 makes server_set use the udp_request's own timeout, because only
        // positive values are passed on.
        return request(interface_id, encoder, service_name, app_id, -1);
    }

    /**
     * 包体已编码，最多尝试发送两次
     * 返回负数表示本次请求失败，_exception_msg会记录失败原因
     * 返回0标志成功，只需要处理recv_buf和recv_buf_len
     */
    public int request(int interface_id, message_encoder encoder, String service_name, int app_id, int timeout) {
        // The key joins name and app id, for example "login.12"; each key keeps its own
        // server_set, and with it its own node lists and failure counts.
        String key = generateKey(service_name, app_id);
        server_set set = _servers.get(key);
        if (set == null) {
            set = new server_set(service_name, app_id);
            _servers.put(key, set);
        }

        int ret = 0;
        // tc runs 2 and then 1, so there are at most two attempts; the retry asks server_set for a
        // node afresh after the failed one was counted.
        for (int tc = 2; tc-- > 0; ) {
            long time_begin = System.currentTimeMillis();
            encoder.set_seq(util.get_rand_32());
            ret = set.request(encoder, _req, timeout);
            _exception_msg = set.exception_msg();
            long time_end = System.currentTimeMillis();

            int status = 0;
            // Report status: 0 for success, 2 for timeout, and 1 for connection errors and any
            // other code, such as kErrorGetConfig.
            switch (ret) {
                case server_set_util.kErrorConnection:
                    status = 1;
                    break;
                case server_set_util.kErrorTimeout:
                    status = 2;
                    break;
                case server_set_util.kSuccess:
                    status = 0;
                    break;
                default:
                    status = 1;
                    break;
            }

            int callSIP = _local_ip;
            // When no node was found, last_used_server_ip is null and the server IP is reported as
            // 0.
            int callDIP = set.last_used_server_ip() == null ? 0 : util.string_to_ip(set.last_used_server_ip());
            // Start time is sent in whole seconds and the duration in milliseconds.
            _report_agent.InterCallReport(
                    app_id, interface_id, callSIP, callDIP, status, time_begin / 1000, (int) (time_end - time_begin));

            if (ret == 0) {
                break;
            }
        }

        // After two failures, the last attempt's code is returned; for example, -2
        // (kErrorGetConfig) when no node could be found.
        if (ret != 0) {
            _exception_msg = set.exception_msg();
            return ret;
        }

        _recv_buf = _req.recv_buf();
        _recv_buf_len = _req.recv_buf_len();
        return kSuccess;
    }

    private String generateKey(String service_name, int app_id) {
        return service_name + "." + app_id;
    }

    public byte[] recv_buf() {
        return _recv_buf;
    }

    public int recv_buf_len() {
        return _recv_buf_len;
    }

    public String exception_msg() {
        return _exception_msg;
    }
}
