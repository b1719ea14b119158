/*
 * Plain holder for one server's ip text and port number.
 */
package com.jd.wlogin.server;

public class server_node {
    public String ip;
    public int port;

    public server_node(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
