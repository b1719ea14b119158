/*
 * Keeps an in-process cache of service address lists and attribute values, filled through a
 * RequestConfig that queries the config center. The three-argument setters store values under
 * CacheKeyProtocol keys and queue a subscription channel the first time a key appears. The flush
 * methods re-query every cached key, or one key given as raw request bytes, and write answers back
 * through the two-argument setters. GetAllSubscribeChannels rebuilds the channel queue from the
 * current keys.
 */
package com.jd.wlogin.cc;

import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class LocalCachedConfig {

    /**
     * Capacity of the subscription queue; once it is full, offer returns false and the channel is
     * dropped without any error.
     */
    public final static int kChannelListMaxSize = 1000000;

    private RequestConfig _req_config = null;

    /**
     * The maps and the queue are static, so every instance shares them, and each constructor call
     * replaces them with fresh empty ones.
     */
    private static Map<String, IPPorts> _local_ip_ports = null;

    private static Map<String, String> _local_attr = null;

    private static Queue<String> _subscribe_channels = null;

    private String _exception_msg = null;

    // 构造函数
    LocalCachedConfig(String ccServiceUrl) {
        // The request client starts from its default settings and is then pointed at the given
        // URL, which also triggers an HTTP fetch of the access server lists.
        _local_ip_ports = new ConcurrentHashMap<String, IPPorts>();

        _local_attr = new ConcurrentHashMap<String, String>();

        _subscribe_channels = new LinkedBlockingQueue<String>(kChannelListMaxSize);

        _req_config = new RequestConfig();
        
        _req_config.SetConfigCenterServiceAddr(ccServiceUrl);
    }

    public IPPorts GetLocalCachedAddr(String service_key) {
        if (_local_ip_ports.containsKey(service_key) && _local_ip_ports.get(service_key) != null)
            return _local_ip_ports.get(service_key);

        return null;
    }

    public void SetLocalCachedAddr(String service_key, ArrayList<String> master_ip_ports, ArrayList<String> slave_ip_ports, String channel) {
        if (master_ip_ports == null || slave_ip_ports == null)
            return;

        // The channel is queued only when the key is new, so repeated updates for one key queue it
        // once; later updates change the stored IPPorts in place.
        if (_local_ip_ports.get(service_key) == null) {
            _local_ip_ports.put(service_key, new IPPorts(master_ip_ports, slave_ip_ports));
            _subscribe_channels.offer(channel);
        }
        else
            _local_ip_ports.get(service_key).setIpPorts(master_ip_ports, slave_ip_ports);

        return;
    }

    public void SetLocalCachedAddr(String service_key, ArrayList<String> master_ip_ports, ArrayList<String> slave_ip_ports) {
        // Same update without queueing a channel; the flush methods use this form.
        if (master_ip_ports == null || slave_ip_ports == null)
            return;

        if (_local_ip_ports.get(service_key) == null)
            _local_ip_ports.put(service_key, new IPPorts(master_ip_ports, slave_ip_ports));
        else
            _local_ip_ports.get(service_key).setIpPorts(master_ip_ports, slave_ip_ports);

        return;
    }

    public String GetLocalCachedAttr(String service_key) {
        if (_local_attr.containsKey(service_key) && _local_attr.get(service_key) != null)
            return _local_attr.get(service_key);

        return null;
    }

    public void SetLocalCachedAttr(String service_attr_key, String attr_value, String channel) {
        if (null == attr_value) {
            return;
        }

        if (_local_attr.get(service_attr_key) == null) {
            _local_attr.put(service_attr_key, attr_value);
            _subscribe_channels.offer(channel);
        }
        else
            _local_attr.put(service_attr_key, attr_value);

        return;
    }

    public void SetLocalCachedAttr(String service_attr_key, String attr_value) {
        if (null == attr_value) {
            return;
        }

        // The empty string that CC_GetAttr returns for missing data is stored like any other
        // value; only null is skipped.
        _local_attr.put(service_attr_key, attr_value);
        return;
    }

    public void FlushAllLocalCachedAddrs() {
        for (Map.Entry<String, IPPorts> entry: _local_ip_ports.entrySet()) {
            String service_key = entry.getKey();
            // Keys that do not split into the expected fields, and keys whose request fails, are
            // skipped, so their cached entries keep their old values.
            message_encoder encoder = CacheKeyProtocol.ConvertAddrKeyToChannelEncoder(service_key);
            if (encoder == null)
                continue;

            IPPorts ip_ports = _req_config.CC_GetAddrs(encoder.buffer(), encoder.len());
            if (ip_ports == null)
                continue;

            SetLocalCachedAddr(service_key, ip_ports.getMasterIpPorts(), ip_ports.getSlaveIpPorts());
        }

        return;
    }

    public void FlushAllLocalCachedAttrs() {
        for (Map.Entry<String, String> entry: _local_attr.entrySet())
        {
            String service_key = entry.getKey();
            message_encoder encoder = CacheKeyProtocol.ConvertAttrKeyToChannelEncoder(service_key);
            if (encoder == null)
                continue;

            String value = _req_config.CC_GetAttr(encoder.buffer(), encoder.len());
            if (value == null)
                continue;

            SetLocalCachedAttr(service_key, value);
        }

        return;
    }

    public int FlushLocalCachedData(byte[] channel, int channel_len) {
        // The channel bytes are a complete encoded request; their cmd and sub_cmd choose the
        // query, and the same bytes are sent unchanged.
        message_decoder decoder = new message_decoder(channel);
        int cmd = decoder.cmd();
        int sub_cmd = decoder.sub_cmd();

        ClearErr();
        // These pairs match the ones set by CacheKeyProtocol, so the key rebuilt from the decoded
        // fields equals the cached key; for example, service "svc" with app id 7 gives "svc|7".
        // Any other pair returns 0 without doing anything.
        if (cmd == 1 && sub_cmd == 32) {
            IPPorts ip_ports = _req_config.CC_GetAddrs(channel, channel_len);
            if (ip_ports == null) {
                _exception_msg = _req_config.exception_msg();
                return -1;
            }

            String service_name = decoder.GetString(1);
            int app_id = decoder.GetInt16(2);

            String service_key = CacheKeyProtocol.EncodeAddrKey(service_name, app_id);
            SetLocalCachedAddr(service_key, ip_ports.getMasterIpPorts(), ip_ports.getSlaveIpPorts());
        }
        else if (cmd == 1 && sub_cmd == 21) {
            String value = _req_config.CC_GetAttr(channel, channel_len);
            if (value == null) {
                _exception_msg = _req_config.exception_msg();
                return -1;
            }

            String service_name = decoder.GetString(1);
            String module = decoder.GetString(2);
            String attr_key = decoder.GetString(3);

            String service_key = CacheKeyProtocol.EncodeAttrKey(service_name, module, attr_key);
            SetLocalCachedAttr(service_key, value);
        }

        return 0;
    }

    public void GetAllSubscribeChannels() {
        // The queue is cleared, then refilled with one channel per key that still converts,
        // address keys before attribute keys.
        _subscribe_channels.clear();

        for (Map.Entry<String, IPPorts> entry: _local_ip_ports.entrySet()) {
            String service_key = entry.getKey();
            message_encoder encoder = CacheKeyProtocol.ConvertAddrKeyToChannelEncoder(service_key);
            if (encoder == null)
                continue;

            String channel = util.buf_to_string(encoder.buffer(), encoder.len());
            _subscribe_channels.offer(channel);
        }

        for (Map.Entry<String, String> entry: _local_attr.entrySet()) {
            String service_key = entry.getKey();
            message_encoder encoder = CacheKeyProtocol.ConvertAttrKeyToChannelEncoder(service_key);
            if (encoder == null)
                continue;

            String channel = util.buf_to_string(encoder.buffer(), encoder.len());
            _subscribe_channels.offer(channel);
        }

        return;
    }

    private void ClearErr() {
        _exception_msg = "";
    }

    /**
     * Returns the live shared queue; callers that poll it remove channels for every instance.
     */
    public Queue<String> subscribe_channels() {
        return _subscribe_channels;
    }

    public String exception_msg() {
        // Set only by FlushLocalCachedData: empty after a success, the request error after a
        // failure.
        return _exception_msg;
    }
}
