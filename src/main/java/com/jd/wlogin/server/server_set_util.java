/*
 * Keeps three tiers of candidate nodes for one service and app id. Master and slave lists come
 * from the config center, and a base list comes from a default config string, read from the config
 * center or from local backup settings. getNode reloads master and slave when the refresh interval
 * has passed, then returns a random node from the first non-empty tier and records that tier and
 * index. removeNode lowers that node's count and removes the node when the count reaches zero, so
 * a node drops out after kServerNodeCountDownNum failures until a reload replaces the list. Each
 * node list has a count list kept at the same size and order.
 */
package com.jd.wlogin.server;

import com.jd.wlogin.cc.IPPorts;
import com.jd.wlogin.cc.config_request;
import com.jd.wlogin.default_setting.default_setting;
import com.jd.wlogin.tools.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 该类从配置中心获取到ip_port列表后，使用ip_port列表初始化server_node
 * master优先，其次slave，最后默认配置；同一组内随机选择
 * 最终返回一个可用node
 */
public class server_set_util {
    public static final int kSuccess = 0;
    public static final int kErrorConnection = -1;
    public static final int kErrorGetConfig = -2;
    public static final int kErrorTimeout = -3;

    /**
     * Tier of the last getNode pick, read by removeNode to choose which list and index to update.
     */
    private static final int kStateMasterIdc = 1;
    private static final int kStateSlaveIdc = 2;
    private static final int kStateBaseIdc = 3;

    private int _app_id = 0;
    private String _service_name = null;
    private String _default_config_key = null;

    /**
     * Both start at 0, so the first getNode always queries the config center.
     */
    private long _last_update_cc_time = 0;
    private long _last_update_default_time = 0;

    // 标识当前访问的master服务下标
    private int _master_index = 0;
    // 只保存当前正常使用的master服务
    private ArrayList<server_node> _master_sets = new ArrayList<server_node>();
    /**
     * Remaining failures allowed for each master node, at the same index as _master_sets.
     */
    private ArrayList<Integer> _master_node_count_down = new ArrayList<Integer>();

    // 标识当前访问的slave服务下标
    private int _slave_index = 0;
    // 只保存当前正常的slave服务
    private ArrayList<server_node> _slave_sets = new ArrayList<server_node>();
    private ArrayList<Integer> _slave_node_count_down = new ArrayList<Integer>();

    // 只保存当前正常使用的默认服务
    private ArrayList<server_node> _base_sets = new ArrayList<server_node>();
    private int _base_index = 0;
    private ArrayList<Integer> _base_node_count_down = new ArrayList<Integer>();

    private int _idc_state = kStateMasterIdc;
    /**
     * Compared with differences of currentTimeMillis, so it is in milliseconds; the random part
     * differs between instances.
     */
    private int _cc_update_interval = default_setting.kCCUpdateInterval + util.get_rand_32() % default_setting.kCCUpdateIntervalRandom;
    private config_request _config_center_service = config_request.getInstance();

    // 记录最近一次_base_sets修改时的配置字符串
    private String _last_default_config = null;

    // 本地默认配置
    private default_setting _default_setting = config_request.getInstance().getDefaultSetting();

    public server_set_util(String service_name, int app_id, String default_config_key) {
        _app_id = app_id;
        _service_name = service_name;
        _default_config_key = default_config_key;
    }

    public server_node getNode() {
        // 每间隔一定时间需要load一次配置中心里的配置
        if (System.currentTimeMillis() - _last_update_cc_time > _cc_update_interval) {
            updateConfig();
        }

        // 因为_master_sets和_slave_sets是动态变化的，每次需要重新计算随机值
        if (!_master_sets.isEmpty()) {
            // The index is chosen afresh on each call because removeNode shrinks the lists; for
            // example, 3 masters and a random value of 7 give index 1.
            _master_index = util.get_rand_32() % _master_sets.size();
            _idc_state = kStateMasterIdc;
            return _master_sets.get(_master_index);
        }

        if (!_slave_sets.isEmpty()) {
            _slave_index = util.get_rand_32() % _slave_sets.size();
            _idc_state = kStateSlaveIdc;
            return _slave_sets.get(_slave_index);
        }

        // The base tier is loaded only when both config center tiers are empty.
        useDefaultConfig();
        if (!_base_sets.isEmpty()) {
            _base_index = util.get_rand_32() % _base_sets.size();
            _idc_state = kStateBaseIdc;
            return _base_sets.get(_base_index);
        }

        // The caller sees null and reports kErrorGetConfig.
        _idc_state = kStateMasterIdc;
        return null;
    }

    public void removeNode() {
        if (_idc_state == kStateMasterIdc) {
            // Count and node are removed at the same index, so the two lists stay aligned; for
            // example, a count of 3 becomes 2 and the node stays, while a count of 1 becomes 0 and
            // both entries go.
            int leftNumber = _master_node_count_down.get(_master_index).intValue();
            if (--leftNumber <= 0) {
                _master_node_count_down.remove(_master_index);
                _master_sets.remove(_master_index);
            } else {
                _master_node_count_down.set(_master_index, leftNumber);
            }
        } else if (_idc_state == kStateSlaveIdc) {
            int leftNumber = _slave_node_count_down.get(_slave_index).intValue();
            if (--leftNumber <= 0) {
                _slave_node_count_down.remove(_slave_index);
                _slave_sets.remove(_slave_index);
            } else {
                _slave_node_count_down.set(_slave_index, leftNumber);
            }
        } else if (_idc_state == kStateBaseIdc) {
            int leftNumber = _base_node_count_down.get(_base_index).intValue();
            if (--leftNumber <= 0) {
                _base_node_count_down.remove(_base_index);
                _base_sets.remove(_base_index);
            } else {
                _base_node_count_down.set(_base_index, leftNumber);
            }
        }
    }

    private void updateConfig() {
        // A null answer leaves the lists and _last_update_cc_time unchanged, so the next getNode
        // asks again.
        IPPorts ip_ports = _config_center_service.CC_GetAddrs(_service_name, _app_id);
        if (null == ip_ports) {
            return;
        }

        _last_update_cc_time = System.currentTimeMillis();

        // A tier is replaced only when the config center returns a non-empty list; a missing or
        // empty list keeps the current nodes and their counts.
        if (null != ip_ports.getMasterIpPorts() && !ip_ports.getMasterIpPorts().isEmpty()) {
            // ip_port列表每次都整体覆盖
            _master_sets.clear();
            _master_node_count_down.clear();
            Iterator<String> iterator = ip_ports.getMasterIpPorts().iterator();
            while (iterator.hasNext()) {
                // Entries that do not parse are skipped, so a tier can end up empty; a reload
                // resets every count to kServerNodeCountDownNum.
                server_node node = server_node_pool.getNode(iterator.next());
                if (null != node) {
                    _master_sets.add(node);
                    _master_node_count_down.add(default_setting.kServerNodeCountDownNum);
                }
            }
        }

        if (null != ip_ports.getSlaveIpPorts() && !ip_ports.getSlaveIpPorts().isEmpty()) {
            _slave_sets.clear();
            _slave_node_count_down.clear();
            Iterator<String> iterator = ip_ports.getSlaveIpPorts().iterator();
            while (iterator.hasNext()) {
                server_node node = server_node_pool.getNode(iterator.next());
                if (null != node) {
                    _slave_sets.add(node);
                    _slave_node_count_down.add(default_setting.kServerNodeCountDownNum);
                }
            }
        }

        return;
    }

    private void useDefaultConfig() {
        // 每间隔一定时间load一次配置中心的内的默认配置
        String default_config = "";
        // Skips loading while the base list has nodes and the interval since the last successful
        // config center read has not passed.
        if (System.currentTimeMillis() - _last_update_default_time <= _cc_update_interval && !_base_sets.isEmpty()) {
            return;
        }
        default_config = updateDefaultConfig();
        // When the config center gives nothing, an existing base list is kept; only an empty list
        // falls back to the local backup for _default_config_key.
        if (default_config == null || default_config.isEmpty()) {
            if (!_base_sets.isEmpty()) {
                return;
            }
            // 如果加载配置中心的默认配置失败，则使用本地默认设置里的备份地址
            default_config = _default_setting.getServerBackup(_default_config_key);
            if (default_config == null) {
                return;
            }
        }
        // An unchanged string keeps the current list and its failure counts; a new string, or an
        // empty list, rebuilds both lists.
        if (default_config.equals(_last_default_config) && !_base_sets.isEmpty()) {
            return;
        }
        _last_default_config = default_config;
        _base_sets.clear();
        _base_node_count_down.clear();
        String[] ip_ports = default_config.split("\\|");
        for (int i = 0; i < ip_ports.length; ++i) {
            server_node node = server_node_pool.getNode(ip_ports[i]);
            if (null != node) {
                _base_sets.add(node);
                _base_node_count_down.add(default_setting.kServerNodeCountDownNum);
            }
        }
    }

    private String updateDefaultConfig() {
        String default_config = _config_center_service.CC_GetAttr(default_setting.kDefaultConfigServiceName, default_setting.kDefaultConfigModule, _default_config_key);
        // Any non-null answer updates _last_update_default_time, including an empty string, which
        // useDefaultConfig then treats as no config.
        if (default_config == null) return null;
        _last_update_default_time = System.currentTimeMillis();
        return default_config;
    }
}
