/*
 * Sends a report buffer over UDP to one router node, chosen by a server_set_util whose default
 * config key is the service name, and turns the outcome into server_set_util status codes. Only a
 * failure writes _exception_msg, so after a success it still holds the text of the last failure.
 * Unlike server_set, a failed send never calls removeNode, so the same node can be picked again on
 * the next report.
 */
package com.jd.wlogin.server;

import com.jd.wlogin.request.udp_report;

/**
 * 实现访问单个router的逻辑
 */
public class router_server_set {
    private server_set_util _server_set = null;
    private String _exception_msg = null;

    /**
     * 服务名同时作为默认配置的key
     */
    public router_server_set(String service_name, int app_id) {
        String default_config_key = service_name;
        _server_set = new server_set_util(service_name, app_id, default_config_key);
    }

    /**
     * 外部通过调用report函数进行上报。report会从配置中心获取到当前节点并发送数据。
     * 参数：发送缓冲区，发送缓冲区长度，udp_report对象
     */
    public int report(byte[] send_buf, int send_buf_len, udp_report report) {
        server_node node = _server_set.getNode();
        if (node == null) {
            _exception_msg = "get router node failed";
            return server_set_util.kErrorGetConfig;
        }

        int ret = report.Report(send_buf, send_buf_len, node.ip, node.port);
        if (ret != 0) {
            _exception_msg = "connect to router node " + node.ip + ":" + node.port + " failed: "
                    + report.exception_msg() + ", errcode:" + ret;
            // Only kErrorRecvTimeout maps to kErrorTimeout; every other nonzero code maps to
            // kErrorConnection.
            return (ret == udp_report.kErrorRecvTimeout ? server_set_util.kErrorTimeout : server_set_util.kErrorConnection);
        }

        return server_set_util.kSuccess;
    }

    public String exception_msg() {
        return _exception_msg;
    }
}
