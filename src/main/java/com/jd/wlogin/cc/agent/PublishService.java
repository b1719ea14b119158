/*
 * Looks up the publish service's address through a server_set_util built from a fixed service name
 * and app id 1, and passes node lookup and node removal straight through to it.
 */
package com.jd.wlogin.cc.agent;

import com.jd.wlogin.server.server_node;
import com.jd.wlogin.server.server_set_util;

public class PublishService {

    private static final String kPublishServiceName = "AccessNotifyService";
    private static final int kWLoginSelfAppId = 1;

    private String _service_name = kPublishServiceName;
    private int _app_id = kWLoginSelfAppId;

    private server_set_util _server_set = null;

    public PublishService() {
        String default_config_key = _service_name;
        // The service name also serves as the default configuration key.
        _server_set = new server_set_util(_service_name, _app_id, default_config_key);
    }

    public server_node GetPublishSvrAddr() {
        return _server_set.getNode();
    }

    public void RemovePublishSvrAddr() {
    	_server_set.removeNode();
    }
}
