/*
 * Builds pipe-joined cache keys for address and attribute lookups, and turns such keys back into
 * request encoders carrying the same fields. Each Encode method pairs with a Convert method: a key
 * made by EncodeAddrKey or EncodeAttrKey splits back into the fields that the matching Convert
 * method writes as numbered fields.
 */
package com.jd.wlogin.cc;

import com.jd.wlogin.tools.message_encoder;

public class CacheKeyProtocol {
    
    public static String EncodeAddrKey(String service_name, int app_id)
    {
        return service_name + "|" + app_id;
    }

    public static String EncodeAttrKey(String service_name, String module, String attr_key)
    {
        return service_name + "|" + module + "|" + attr_key;
    }

    public static message_encoder ConvertAddrKeyToChannelEncoder(String service_key)
    {
        // A key such as "svc|7" gives two parts; a service name that itself contains a pipe gives
        // more parts, and the method returns null.
        String[] str_array = service_key.split("\\|");
        if (str_array.length != 2)
        {
            return null;
        }

        String service_name = str_array[0];
        int app_id = Integer.valueOf(str_array[1]);
        message_encoder encoder = new message_encoder();
        encoder.set_app_id((short)1);
        encoder.set_cmd((short)1);
        encoder.set_sub_cmd((short)32);
        encoder.AddString(1, service_name);
        encoder.AddInt16(2, app_id);
        return encoder;
    }

    public static message_encoder ConvertAttrKeyToChannelEncoder(String service_key)
    {
        String[] str_array = service_key.split("\\|");
        // Java's split drops trailing empty parts, so a key built with an empty attr_key, such as
        // "svc|mod|", gives two parts and is rejected.
        if (str_array.length != 3)
        {
            return null;
        }

        String service_name = str_array[0];
        String module = str_array[1];
        String attr_key = str_array[2];

        message_encoder encoder = new message_encoder();
        encoder.set_app_id((short)1);
        encoder.set_cmd((short)1);
        encoder.set_sub_cmd((short)21);
        encoder.AddString(1, service_name);
        encoder.AddString(2, module);
        encoder.AddString(3, attr_key);
        return encoder;
    }
}
