/*
 * Defines the fixed 31-byte message header as byte offsets and holds one header's values, which
 * start as zeros with the current coder version and a length equal to the header size.
 */
package com.jd.wlogin.tools;

public class message_header {
    public static final short kMessageCoderVersion = 0x0111;

    /**
     * Sums to 31 bytes; message_encoder writes its first record at this offset.
     */
    public static final short kMessageHeaderLen =
        2 + // len
        8 + // uid
        4 + // partition
        4 + // seq
        4 + // client_ip
        2 + // cmd
        2 + // sub_cmd
        2 + // app_id
        2 + // version
        1   // status
    ;

    /**
     * Each offset is the previous one plus that field's width: 0, 2, 10, 14, 18, 22, 24, 26, 28
     * and 30, so the 1-byte status ends exactly at the header length.
     */
    public static final short kLenPos = 0;
    public static final short kUidPos = kLenPos + 2;
    public static final short kPartitionPos = kUidPos + 8;
    public static final short kSeqPos = kPartitionPos + 4;
    public static final short kClientIpPos = kSeqPos + 4;
    public static final short kCmdPos = kClientIpPos + 4;
    public static final short kSubCmdPos = kCmdPos + 2;
    public static final short kAppIdPos = kSubCmdPos + 2;
    public static final short kVersionPos = kAppIdPos + 2;
    public static final short kStatusPos = kVersionPos + 2;

    public short len;
    public long uid;
    public int partition;
    public int seq;
    public int client_ip;
    public short cmd;
    public short sub_cmd;
    public short app_id;
    public short version;
    public byte status;

    public message_header() {
        len = kMessageHeaderLen;
        uid = 0;
        partition = 0;
        seq = 0;
        client_ip = 0;
        cmd = 0;
        sub_cmd = 0;
        app_id = 0;
        version = kMessageCoderVersion;
        status = 0;
    }
}
