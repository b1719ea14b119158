/*
 * Picks a node for one service through server_set_util and sends the request to it with a
 * udp_request, recording the chosen IP and a readable result text. Each failed send calls
 * removeNode, which lowers that node's count and drops the node when the count runs out. getNode
 * and removeNode must stay paired on the same instance with no other getNode between them, because
 * removeNode acts on the tier and index of the last pick.
 */
package com.jd.wlogin.server;

import com.jd.wlogin.default_setting.default_setting;
import com.jd.wlogin.request.udp_request;
import com.jd.wlogin.tools.message_encoder;

/**
 * 根据服务名选择默认配置key，通过server_set_util获取可用node并发送请求
 */
public class server_set {
    private String _exception_msg = null;
    private String _last_used_server_ip = null;
    private server_set_util _server_set = null;

    /**
     * 服务名以Jdopen_开头时使用对应的默认配置key
     */
    public server_set(String service_name, int app_id) {
        String default_config_key = default_setting.kLoginServiceKey;
        if (service_name.startsWith("Jdopen_")) {
            default_config_key = default_setting.kJdopenLoginServiceKey;
        }
        _server_set = new server_set_util(service_name, app_id, default_config_key);
    }

    /**
     * 外部通过调用request函数，进行实际的请求。request会从配置中心获取到当前服务并发送、接收，失败时对该节点计数淘汰。
     * 参数：编码器对象，udp_request对象
     */
    public int request(message_encoder encoder, udp_request req) {
        return request(encoder, req, -1);
    }

    public int request(message_encoder encoder, udp_request req, int timeout) {
        server_node node = _server_set.getNode();
        if (node == null) {
            _exception_msg = "get config failed: no alive server node";
            _last_used_server_ip = null;
            return server_set_util.kErrorGetConfig;
        }
        // Even on success the message holds the node address, so exception_msg() is non-null after
        // any call.
        _exception_msg = "ip:port = " + node.ip + ":" + node.port;

        _last_used_server_ip = node.ip;
        int ret = 0;
        // Only a positive timeout is passed on; 0 or -1 use the udp_request default.
        if (timeout > 0) {
            ret = req.Request(encoder, node.ip, node.port, timeout);
        } else {
            ret = req.Request(encoder, node.ip, node.port);
        }

        // Any nonzero code from the request is returned as kErrorConnection.
        if (ret != 0) {
            _server_set.removeNode();
            _exception_msg = "connect to " + node.ip + ":" + node.port + " failed: " + req.exception_msg() + ", errcode:" + ret;
            return server_set_util.kErrorConnection;
        }

        return server_set_util.kSuccess;
    }

    public String last_used_server_ip() {
        return _last_used_server_ip;
    }

    public String exception_msg() {
        return _exception_msg;
    }
}
