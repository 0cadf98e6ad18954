/*
 * Turns text into a lower-case hex MD5 string, as OAIdUtils does with its stored certificate.
 */
package com.smart.system.commonlib.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null for null or empty input.
     */
    @Nullable
    public static String getMD5String(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255 so %02x gives exactly two digits: byte
                // -1 becomes 255, "ff", and byte 10 becomes "0a". The 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("MD5Util", "getMD5String error:" + e);
        }
        return null;
    }
}
