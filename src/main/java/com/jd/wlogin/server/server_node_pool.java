/*
 * Caches server_node objects by their exact "ip:port" text, so repeated config loads share one
 * object per address.
 */
package com.jd.wlogin.server;

import java.util.concurrent.ConcurrentHashMap;

public class server_node_pool {
    // key是ip:port格式的字符串，value是server_node对象，缓存用
    private static ConcurrentHashMap<String, server_node> _pool = new ConcurrentHashMap<String, server_node>();

    // 根据ip_port字符串，缓存生成的node对象
    public static server_node getNode(String ip_port) {
        if (null == ip_port || ip_port.isEmpty()) {
            return null;
        }

        server_node node = _pool.get(ip_port);
        if (null != node) {
            return node;
        }

        String[] str_arr = ip_port.split(":");
        if (str_arr.length < 2) {
            return null;
        }

        try {
            node = new server_node(str_arr[0], Integer.parseInt(str_arr[1]));
            // If another thread cached the same key first, that node is returned and the new one
            // is dropped.
            server_node ret_node = _pool.putIfAbsent(ip_port, node);
            if (ret_node != null) {
                node = ret_node;
            }
        } catch (NumberFormatException e) {
            return null;
        }

        return node;
    }
}
