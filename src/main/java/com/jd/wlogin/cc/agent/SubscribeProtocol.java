/*
 * Builds subscription requests and reads their responses for command 2, sub-commands 1 through 7,
 * and keeps each outcome in static fields that the accessors read back. Encode sets the command
 * pair on a cleared encoder, and for sub-commands 4 and 5 it also attaches the payload as field 2.
 * Decode reads the string at field 1, or a byte array at field 2 plus a string at field 3,
 * depending on the sub-command. Both return 0 on success, or -1 with a message in err_msg. Every
 * call overwrites the state the previous one left, so callers read the accessors right after the
 * call.
 */
package com.jd.wlogin.cc.agent;

import com.jd.wlogin.tools.message_decoder;
import com.jd.wlogin.tools.message_encoder;

public class SubscribeProtocol {
    private static short _cmd = 0;
    private static short _sub_cmd = 0;
    private static String _output_string = null;
    private static byte[] _output_byte_array = null;
    private static String _err_msg = null;

    public static int Encode(message_encoder encoder, int cmd, int sub_cmd, byte[] input_param) {
        // Clearing first drops fields left from an earlier message, and resetting err_msg leaves
        // it empty after a successful encode.
        encoder.Clear();
        _cmd = (short)cmd;
        _sub_cmd = (short)sub_cmd;
        _err_msg = "";

        // Every accepted pair sets the same cmd and sub_cmd on the encoder, and input_param is
        // read only for sub-commands 4 and 5.
        if (cmd == 2 && sub_cmd == 1) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
        } else if (cmd == 2 && sub_cmd == 2) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
        } else if (cmd == 2 && sub_cmd == 3) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
        } else if (cmd == 2 && sub_cmd == 4) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
            encoder.AddByteArray(2, input_param);
        } else if (cmd == 2 && sub_cmd == 5) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
            encoder.AddByteArray(2, input_param);
        } else if (cmd == 2 && sub_cmd == 6) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
        } else if (cmd == 2 && sub_cmd == 7) {
            encoder.set_cmd(_cmd);
            encoder.set_sub_cmd(_sub_cmd);
        } else {
            // Any other pair, for example cmd 1 with sub_cmd 1, returns -1 with the encoder
            // already cleared but no command set on it.
            _err_msg = String.format("illegal request packet! <cmd:%d, sub_cmd:%d>", cmd, sub_cmd);
            return -1;
        }
        return 0;
    }

    public static int Decode(message_decoder decoder) {
        _cmd = decoder.cmd();
        _sub_cmd = decoder.sub_cmd();
        _err_msg = "";
        _output_string = "";
        // Outputs are reset to empty defaults, so a failure or sub-command 7 returns no data from
        // an earlier decode.
        _output_byte_array = new byte[0];

        // A nonzero status ends decoding with -1, and the error text comes from string field 1,
        // with null shown as an empty string.
        if (0 != decoder.status()) {
            String err_msg = decoder.GetString(1);
            _err_msg = String.format("failed to parse response! <cmd:%d, sub_cmd:%d, errmsg:%s>",
                    _cmd,
                    _sub_cmd,
                    null == err_msg ? "" : err_msg);
            return -1;
        }

        if (_cmd == 2 && _sub_cmd == 1) {
            _output_string = decoder.GetString(1);
        } else if (_cmd == 2 && _sub_cmd == 2) {
            _output_string = decoder.GetString(1);
        } else if (_cmd == 2 && _sub_cmd == 3) {
            _output_byte_array = decoder.GetByteArray(2);
            _output_string = decoder.GetString(3);
        } else if (_cmd == 2 && _sub_cmd == 4) {
            _output_string = decoder.GetString(1);
        } else if (_cmd == 2 && _sub_cmd == 5) {
            _output_string = decoder.GetString(1);
        } else if (_cmd == 2 && _sub_cmd == 6) {
            _output_byte_array = decoder.GetByteArray(2);
            _output_string = decoder.GetString(3);
        } else if (_cmd == 2 && _sub_cmd == 7) {
            //sub_cmd:7 不需要返回参数
        } else {
            _err_msg = String.format("illegal response packet! <cmd:%d, sub_cmd:%d>", _cmd, _sub_cmd);
            return -1;
        }
        return 0;
    }

    public static String err_msg() {
        return _err_msg;
    }
    public static short cmd() {
        return _cmd;
    }

    public static short sub_cmd() {
        return _sub_cmd;
    }

    public static String output_string() {
        return _output_string;
    }

    public static byte[] output_byte_array() {
        return _output_byte_array;
    }
}
