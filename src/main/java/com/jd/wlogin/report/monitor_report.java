/*
 * Sends an already encoded buffer to a named service. It keeps one router_server_set per service
 * name and app id, reuses that set across calls, and retries a failed send once. When both
 * attempts fail, it records the set's error text for exception_msg to return.
 */
package com.jd.wlogin.report;

import com.jd.wlogin.request.udp_report;
import com.jd.wlogin.server.router_server_set;

import java.util.HashMap;
import java.util.Map;

public class monitor_report
{
	 private udp_report _report = null;
	 private Map<String, router_server_set> _servers = null;
	 
	 private String _exception_msg = null;
	 
	 public monitor_report()
	 {
		 _report = new udp_report();
		 _servers = new HashMap<String, router_server_set>();
	 }
	 
	 public int report(byte [] send_buf, int send_buf_len, String service_name, int app_id)
	 {
		 // The key joins name and id with a dot. For example, "MonitorRouter" and 1 give
		 // "MonitorRouter.1", so each pair gets its own cached set.
		 String key = generateKey(service_name, app_id);
		router_server_set set = _servers.get(key);
		 
		if (set == null) 
		{
			set = new router_server_set(service_name, app_id);
			_servers.put(key, set);
		}
		
		int ret = 0;
		// up to two attempts
		for(int tc = 2; tc > 0; tc--)
		{
			ret = set.report(send_buf, send_buf_len, _report);
			
			if (ret == 0) break;
		}
		
		// _exception_msg is written only on failure, so after a later success it still holds the
		// last error.
		if (ret != 0)
		{
			_exception_msg = set.exception_msg();
			
			return ret;
		}
		
		return 0;
	 }
	 
	 private String generateKey(String service_name, int app_id)
	 {
		 return service_name + '.' + app_id;
	 }

	 public String exception_msg()
	 {
		 return _exception_msg;
	 }
	 
}
