/*
 * Keeps a long-lived non-blocking connection to a publish server and keeps the local cached config
 * in step with it. run() takes a server address from PublishService and opens a socket with a
 * selector. On each pass it may refresh the cache, picks a heartbeat or a subscription package,
 * and registers for writing. Replies collect in a FifoBuffer, and HandleRecvMessage splits them
 * into whole packages and hands channel data back to LocalCachedConfig. That same object's
 * subscribe_channels queue is what HandleSendMessage drains, one entry per write. Any failure
 * closes the socket, waits 3 s and reconnects, and the thread ends once no address is left.
 */
package com.jd.wlogin.cc.agent;

import com.jd.wlogin.cc.LocalCachedConfig;
import com.jd.wlogin.server.server_node;
import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;
import com.jd.wlogin.tools.util;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Set;

public class config_agent implements Runnable {
    /**
     * Five minutes (300000 ms) plus a random offset smaller than 500 in magnitude, fixed once when
     * the class loads.
     */
    private static final int PEER_FLUSH_MS = 1000 * 60 * 5 + util.get_rand_32() % 500;
    /**
     * A heartbeat is due once 40000 ms pass since the last one.
     */
    private static final int PEER_HEARTBEAT_MS = 1000 * 40;
    /**
     * 32768 bytes, the size of the send buffer, the receive buffer and the scratch array each
     * decoded package is copied into.
     */
    private static final int BUFFER_MAX_SIZE = 1024 * 32;
    /**
     * Chosen per loop pass in run(); when both are due in one pass the data package wins, because
     * it is assigned second.
     */
    private static final int kHeartBeatPackage = 1;
    private static final int kDataPackage = 2;

    private ByteBuffer _send_buffer = ByteBuffer.allocate(BUFFER_MAX_SIZE);
    private ByteBuffer _receive_buffer = ByteBuffer.allocate(BUFFER_MAX_SIZE);
    private LocalCachedConfig _local_cached_config = null;
    private PublishService _publish_service = null;
    private FifoBuffer _fifo_buffer = null;
    /**
     * Both start at 0, so the first flush check and the first heartbeat check are due at once.
     */
    private long _last_flush_time = 0L;
    private long _last_heart_time = 0L;

    /**
     * Checked by the reconnect loop, the per-connection loop, the read loop and the decode loop;
     * clearing it ends all of them.
     */
    boolean _running = true;

    public config_agent(LocalCachedConfig local_cached_config) {
        _local_cached_config = local_cached_config;
        _publish_service = new PublishService();
    }

    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception sleepe) {
            // ignore
        }
        // With no address the thread ends before any connection is tried.
        server_node publish_node = _publish_service.GetPublishSvrAddr();
        if (publish_node == null) {
            return;
        }

        while (_running) {
            SocketChannel socket_channel = null;
            Selector selector = null;
            // Each reconnect queues the channel of every cached key again, so the new connection
            // subscribes to all of them.
            _local_cached_config.GetAllSubscribeChannels();
            // Runs before each connect, so the cache is refreshed even while reconnecting, still
            // limited to once per PEER_FLUSH_MS.
            FlushAllLocalCachedData();
            // A new connection starts a new stream, so bytes left from the last one are dropped.
            _fifo_buffer = new FifoBuffer();

            try {
                socket_channel = SocketChannel.open();
                // In non-blocking mode connect() can return before the link is up; the OP_CONNECT
                // branch below finishes it with finishConnect().
                socket_channel.configureBlocking(false);
                selector = Selector.open();
                socket_channel.connect(new InetSocketAddress(publish_node.ip, publish_node.port));
                socket_channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                boolean is_finish_connect = false;

                while (_running) {
                    int package_type = 0;
                    FlushAllLocalCachedData();
                    long now = System.currentTimeMillis();
                    // Registering an already registered channel replaces its interest set, so
                    // OP_READ is dropped here until the write branch sets it back. Before the
                    // connect completes, OP_CONNECT is kept so finishConnect still runs.
                    if (now - _last_heart_time > PEER_HEARTBEAT_MS) {
                        package_type = kHeartBeatPackage;
                        if (is_finish_connect) {
                            socket_channel.register(selector, SelectionKey.OP_WRITE);
                        } else {
                            socket_channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_WRITE);
                        }
                        _last_heart_time = now;
                    }
                    // If channels are queued, the type becomes data even when a heartbeat was due
                    // this pass. _last_heart_time has already moved, so that heartbeat is skipped
                    // for another 40 s.
                    if (!(_local_cached_config.subscribe_channels()).isEmpty()) {
                        package_type = kDataPackage;
                        if (is_finish_connect) {
                            socket_channel.register(selector, SelectionKey.OP_WRITE);
                        } else {
                            socket_channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_WRITE);
                        }
                    }

                    // The one-second timeout wakes the loop even when idle, so the heartbeat and
                    // flush checks run at least about once a second.
                    selector.select(1000);
                    Set<SelectionKey> selectionKeys = selector.selectedKeys();

                    // Cleared after each pass, so a key's ready bits (the connect bit above all) do
                    // not carry over to later selects.
                    for (SelectionKey selectionKey : selectionKeys) {
                        socket_channel = (SocketChannel) selectionKey.channel();
                        // A refused connection makes finishConnect() throw ConnectException, which
                        // the first catch handles by moving to another address.
                        if (selectionKey.isConnectable()) {
                            if (socket_channel.isConnectionPending()) {
                                socket_channel.finishConnect();
                                is_finish_connect = true;
                            }
                            continue;
                        } else if (selectionKey.isReadable()) {
                            int total_recv_len = 0;
                            int recv_len = 0;
                            // Reads until the socket has nothing more (0) or is closed (-1).
                            // Clearing after each read puts the next chunk at index 0, which is
                            // where Put copies recv_len bytes from.
                            while (_running && (recv_len = socket_channel.read(_receive_buffer)) > 0) {
                                _fifo_buffer.Put(_receive_buffer.array(), recv_len);
                                total_recv_len += recv_len;
                                _receive_buffer.clear();
                            }

                            // -1 means the peer closed. After the break, the next select or
                            // register on the closed selector or channel throws, and the generic
                            // catch reconnects to the same node.
                            if (recv_len < 0) {
                                selectionKey.cancel();
                                selector.close();
                                socket_channel.close();

                                break;
                            }

                            // Decoding runs only when new bytes arrived; the FIFO keeps partial
                            // packages between reads.
                            if (total_recv_len > 0) {
                                HandleRecvMessage();
                            }
                            continue;
                        }

                        // Write
                        if (selectionKey.isWritable()) {
                            // Writes until the buffer is sent or the socket accepts no more bytes.
                            // Nothing is written when HandleSendMessage returns -1.
                            int send_flag = HandleSendMessage(package_type);
                            if (0 == send_flag) {
                                int ret = 0;
                                while (_send_buffer.hasRemaining()) {
                                    ret = socket_channel.write(_send_buffer);
                                    if (ret <= 0) {
                                        break;
                                    }
                                }
                            }
                            // Back to read-only interest; the next write happens only when a
                            // heartbeat or queued channel registers OP_WRITE again.
                            socket_channel.register(selector, SelectionKey.OP_READ);
                        }
                    }
                    selectionKeys.clear();
                }
                selector.close();
            } catch (ConnectException conn_e) {
                try {
                    socket_channel.close();
                    selector.close();
                    Thread.sleep(3000);
                } catch (Exception e) {
                    // ignore
                }
                _publish_service.RemovePublishSvrAddr();
                publish_node = _publish_service.GetPublishSvrAddr();
                if (publish_node == null) {
                    return;
                }
            } catch (Exception ioe) {
                try {
                    socket_channel.close();
                    selector.close();
                    Thread.sleep(3000);
                } catch (Exception e) {
                    // ignore
                }
                publish_node = _publish_service.GetPublishSvrAddr();
                if (publish_node == null) {
                    return;
                }
            } finally {
                try {
                    socket_channel.close();
                    selector.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Refreshes cached addresses and attributes at most once per PEER_FLUSH_MS, checked on every
     * loop pass.
     */
    private void FlushAllLocalCachedData() {
        long now = System.currentTimeMillis();
        if (now - _last_flush_time > PEER_FLUSH_MS) {
            _local_cached_config.FlushAllLocalCachedAddrs();
            _local_cached_config.FlushAllLocalCachedAttrs();
            _last_flush_time = now;
        }
    }

    /**
     * Pulls whole packages out of the FIFO until GetTotalPackage returns -1. Packages that fail
     * Check or Decode are skipped, not retried. Decode stores its results in SubscribeProtocol's
     * static state, which cmd(), sub_cmd() and output_byte_array() then read, so they must follow
     * the Decode call.
     */
    private void HandleRecvMessage() {
        while (_running) {
            byte[] fifo_buffer = new byte[BUFFER_MAX_SIZE];
            int get_bytes = _fifo_buffer.GetTotalPackage(fifo_buffer);
            if (-1 == get_bytes) {
                break;
            } else if (message_decoder.Check(fifo_buffer, get_bytes) <= 0) {
                continue;
            }
            message_decoder decoder = new message_decoder(fifo_buffer);
            if (SubscribeProtocol.Decode(decoder) != 0) {
                continue;
            }
            int cmd = SubscribeProtocol.cmd();
            int sub_cmd = SubscribeProtocol.sub_cmd();

            // Only these two command pairs carry channel data; any other decoded package is
            // dropped.
            if ((cmd == 2 && sub_cmd == 3) || (cmd == 2 && sub_cmd == 6)) {
                byte[] channel = SubscribeProtocol.output_byte_array();
                if (message_decoder.Check(channel, channel.length) <= 0) {
                    continue;
                }
                _local_cached_config.FlushLocalCachedData(channel, channel.length);
            }
        }
    }

    /**
     * Returns -1 when there is nothing to send: type 0, or a data type whose queue was emptied
     * since run() checked it. Each data package polls exactly one channel, so with three queued
     * channels it takes three write events, one per loop pass, to send them all.
     */
    private int HandleSendMessage(int package_type) {
        if (!(package_type == kHeartBeatPackage || (package_type == kDataPackage && !(_local_cached_config.subscribe_channels()).isEmpty()))) {
            return -1;
        }
        message_encoder encoder = new message_encoder(1024);
        String data = "";
        if (package_type == kHeartBeatPackage) {
            SubscribeProtocol.Encode(encoder, 2, 2, data.getBytes());
        } else if (package_type == kDataPackage) {
            data = _local_cached_config.subscribe_channels().poll();
            SubscribeProtocol.Encode(encoder, 2, 4, util.string_to_buf(data));
        }
        // clear/put/flip leaves the buffer ready to be written from 0 up to encoder.len(),
        // replacing anything left unsent from an earlier package.
        _send_buffer.clear();
        _send_buffer.put(encoder.buffer(), 0, encoder.len());
        _send_buffer.flip();
        return 0;
    }
}
