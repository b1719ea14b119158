/*
 * Sends one HTTP GET or POST through java.net.URLConnection and keeps the outcome in the instance.
 * Each Send call returns a status code from the constants below. It stores the body text for
 * response() and, on failure, the exception text for exception_msg(). Callers read the accessors
 * after a Send call and before the next one, because each Send resets the stored body. The timeout
 * applies separately to connecting and to each read.
 */
package com.jd.wlogin.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class http_request {
	// 发送GET请求
    public int SendGet(String url, int timeout) {
    	// Reset first so that a failed call leaves an empty body rather than the previous
    	// response; _exception_msg is not reset and is written only on failure, so after a success
    	// it may still hold an earlier call's message.
    	_response = "";
        BufferedReader in = null;
        int ret = kSuccess;
        try {
            URL realUrl = new URL(url);
            URLConnection connection = realUrl.openConnection();  // 打开和URL之间的连接
            connection.setRequestProperty("accept", "*/*");  // 设置通用的请求属性
            connection.setConnectTimeout(timeout);	// 设置连接超时
            connection.setReadTimeout(timeout);		// 设置读取超时
            connection.connect();  // 建立实际的连接
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));  // 定义BufferedReader输入流来读取URL的响应
            String line = null;
            while ((line = in.readLine()) != null) {
            	// readLine strips line terminators, so a body of "a\nb" is stored as "ab".
            	_response = _response + line;
            }
            ret = kSuccess;
        } catch (Exception e) { 
        	// Any failure ends up here, including a malformed URL, an unreachable host, a timeout,
        	// or a negative timeout, which URLConnection rejects with IllegalArgumentException.
        	_exception_msg = e.getMessage();
        	ret = kHttpGetError;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            	_exception_msg = e.getMessage();
            	// Returning from finally replaces the code already in ret, so a close failure is
            	// reported even after a successful read.
            	return kBufferedCloseError;
            }
        }
        return ret;
    }

    // 发送POST请求
    public int SendPost(String url, String param, int timeout) {
        PrintWriter out = null;
        BufferedReader in = null;
        int ret = kSuccess;
        _response = "";
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();  // 打开和URL之间的连接            
            conn.setRequestProperty("accept", "*/*");  // 设置通用的请求属性
            // For an http URL, enabling output makes URLConnection send the request as POST, with
            // param as the body.
            conn.setDoOutput(true);		// 发送POST请求需设置如下两行
            conn.setDoInput(true);
            conn.setConnectTimeout(timeout);	// 设置连接超时
            conn.setReadTimeout(timeout);		// 设置读取超时
            out = new PrintWriter(conn.getOutputStream());	// 获取URLConnection对象对应的输出流
            out.print(param);	// 发送请求参数
            // Flushing before getInputStream makes sure the whole body has left the PrintWriter
            // buffer before the response is read.
            out.flush();		// flush输出流的缓冲
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));  // 定义BufferedReader输入流来读取URL的响应   
            String line;
            while ((line = in.readLine()) != null) {
            	_response = _response + line;
            }
            ret = kSuccess;
        } catch (Exception e) {
        	_exception_msg = e.getMessage();
        	ret = kHttpPostError;
        }
        finally {  // 使用finally块来关闭输出流、输入流
            try{
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
            	_exception_msg = ex.getMessage();
            	return kBufferedCloseError;
            }
        }
        return ret;
    }
    
    public String response() {
    	return _response;
    }
    
    public String exception_msg() {
    	return _exception_msg;
    }
    
    // 返回值
    public static final int kSuccess = 0;
    public static final int kHttpGetError = -1;
    public static final int kHttpPostError = -2;
    public static final int kBufferedCloseError = -3;
    
    // 返回内容
    private String _response = null;
    private String _exception_msg = null;
    
    public static void main(String[] args) {
        //发送 GET 请求
    	http_request client = new http_request();
    	// Timeout in milliseconds, used for both the connect and the read.
    	int timeout = 1000;
        int ret = client.SendGet("http://203.0.113.21:8081/json.php?biz=apistore&mod=MobileMonitor&act=GetUserPrivilegeInfo&erp=test_user&email=test_user1", timeout);
        if (ret == kSuccess) {
        	System.out.println("Get_Response:" + "\n" + client.response());
        } else {
        	System.out.println("ret_code:" + ret + "\n" + "err_msg:" + client.exception_msg());
        }

        //发送 POST 请求
        String param = "modelId=1002&busId=100&erp=test_user&email=test_user1";
        ret = client.SendPost("http://203.0.113.21:8081/json.php?biz=apistore&mod=MobileMonitor&act=GetBusinessData", param, timeout);
        if (ret == kSuccess) {
        	System.out.println("Post_Response:" + "\n" + client.response());
        } else {
        	System.out.println("ret_code:" + ret + "\n" + "err_msg:" + client.exception_msg());
        }        
    }    
}
