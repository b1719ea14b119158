/*
 * Batches per-call monitoring records and sends them through monitor_report to the MonitorRouter
 * service under app id 1. InterCallReport encodes one record and appends it to the shared
 * multi_package encoder. Once more than kMaxPackagesSize records are buffered, it sends the whole
 * batch. Both InterCallReport and Flush reset package_counter and multi_package after a send.
 * Records still buffered go out only through Flush or a later overflow.
 */
package com.jd.wlogin.report;

import com.jd.wlogin.cc.config_request;
import com.jd.wlogin.tools.message_encoder;

public class report_agent {

    /**
     * These are field tags for a call record. InterCallReport uses tags 1, 2, 4, 5, 6, 7 and 10.
     */
    public static final int kCallKey = 1;
    public static final int kCallAppId = 2;
    public static final int kCallAppVersion = 3;
    public static final int kCallTS = 4;
    public static final int kCallSIP = 5;
    public static final int kCallDIP = 6;
    public static final int kCallStatus = 7;
    public static final int kCallSucc = 8;
    public static final int kCallFailed = 9;
    public static final int kCallTime = 10;
    public static final int kCallNetType = 11;
    public static final int kCallOS = 12;
    public static final int kCallOSVersion = 13;
    public static final int kCallConsumeRange = 14;
    public static final int kCallDistrict = 15;
    public static final int kCallGuid = 16;

    public static final int kPin = 17;
    public static final int kUserCnt = 18;
    public static final int kLoginName = 19;

    /**
     * Used both as the tag of each embedded record and as the batch's command.
     */
    public static final int kPackage = 0;
    /**
     * Because the check is package_counter > 10, a batch is sent together with its eleventh
     * record.
     */
    public static final int kMaxPackagesSize = 10;

    private static final String kRouterServiceName = "MonitorRouter";
    private static final int kWLoginSelfAppId = 1;

    private monitor_report monitorReport;
    /**
     * Counts the records appended to multi_package since the last send.
     */
    private int package_counter;

    private message_encoder multi_package;

    public report_agent() {
        monitorReport = new monitor_report();
        multi_package = new message_encoder(2048);
        multi_package.set_cmd((short) kPackage);
        package_counter = 0;
    }

    //根据Service的cmd和Interface的cmd生成interface_id
    public static int service_cmd_to_interface_id(int cmd, int sub_cmd) {
        // The upper 16 bits come from cmd and the lower 16 from sub_cmd. For example, cmd 3 and
        // sub_cmd 5 give 0x00030005 (196613). Bits of sub_cmd above the low 16 are masked off, and
        // the top 16 bits of cmd are shifted out.
        return ((cmd << 16) & (~0x0000FFFF)) | (sub_cmd & 0x0000FFFF);
    }

    public int InterCallReport(int appId, int interfaceId, int callSIP, int callDIP, int status, long callTS, int callTime) {
        message_encoder encoder = new message_encoder(128);
        // Global sites use command 0x3002, put the app id in the body as a 64-bit field, and widen
        // key and status to 64 bits. Otherwise, command 0x0002 carries the app id in the header,
        // cut to a short, and sends status as an 8-bit field.
        if (config_request.getInstance().isGlobalSite()) {
            encoder.set_cmd((short) 0x3002);
            encoder.set_partition(interfaceId);
            encoder.AddInt64(kCallKey, interfaceId);
            encoder.AddInt64(kCallTS, callTS);
            encoder.AddInt64(kCallStatus, status);
            encoder.AddInt32(kCallSIP, callSIP);
            encoder.AddInt32(kCallDIP, callDIP);
            encoder.AddInt32(kCallTime, callTime);
            encoder.AddInt64(kCallAppId, appId);
        } else {
            encoder.set_cmd((short) 0x0002);
            encoder.set_partition(interfaceId);
            encoder.set_app_id((short) appId);
            encoder.AddInt32(kCallKey, interfaceId);
            encoder.AddInt64(kCallTS, callTS);
            encoder.AddInt8(kCallStatus, status);
            encoder.AddInt32(kCallDIP, callDIP);
            encoder.AddInt32(kCallSIP, callSIP);
            encoder.AddInt32(kCallTime, callTime);
        }

        // The encoded record is appended as one byte-array field tagged kPackage.
        multi_package.AddByteArray(kPackage, encoder.buffer(), encoder.len());
        ++package_counter;
        if (package_counter > kMaxPackagesSize) {
            int ret = monitorReport.report(multi_package.buffer(), multi_package.len(), kRouterServiceName, kWLoginSelfAppId);
            // The batch is cleared whether or not report succeeded, so a failed batch is not
            // resent. set_cmd then restores the batch command the constructor set.
            multi_package.Clear();
            package_counter = 0;
            multi_package.set_cmd((short) kPackage);
            return ret;
        }
        return 0;
    }

    public int Flush() {
        // With nothing buffered, no send happens and 0 is returned.
        if (package_counter > 0) {
            int ret = monitorReport.report(multi_package.buffer(), multi_package.len(), kRouterServiceName, kWLoginSelfAppId);
            multi_package.Clear();
            package_counter = 0;
            multi_package.set_cmd((short) kPackage);

            return ret;
        }
        return 0;
    }

}
