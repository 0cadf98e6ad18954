/*
 * Wraps javax.crypto AES and MessageDigest with Android's Base64, reporting failures as null and a
 * debug log rather than throwing. encrypt and decrypt derive the same 16-byte key from a key
 * string, so text made by encrypt comes back through decrypt with the same string.
 */
package com.smart.system.commonlib.util;

import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) and digest helpers. encrypt/decrypt take a text key, of which the first
 * 16 bytes are the AES-128 key, and carry the cipher text as Base64 without line breaks.
 */
public class SecretUtils {
    private static final String TAG = "SecretUtils";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    @Nullable
    public static String encrypt(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        // Arrays.copyOf cuts the UTF-8 key to 16 bytes or pads a shorter one with zero bytes: a
        // 20-byte key keeps bytes 0 to 15, and a 10-byte key gains 6 padding bytes.
        return encryptAES(content, Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16));
    }

    /**
     * Null for null input or for text that is not the cipher text of this key.
     */
    @Nullable
    public static String decrypt(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            // Decodes with NO_WRAP, the flag encryptAES encodes with; bad Base64 or a failed
            // doFinal throws inside the try and ends in null.
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.d(TAG, "decrypt error:" + e);
        }
        return null;
    }

    @Nullable
    public static String encryptAES(String content, byte[] key) {
        // Unlike encrypt, these key bytes are used as given, so their length must be a valid AES
        // length (16, 24 or 32); any other length makes init throw and null is returned.
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // PKCS5 pads the UTF-8 bytes to whole 16-byte blocks: 5 bytes become one block, 24
            // Base64 characters; exactly 16 bytes gain a full padding block, 32 bytes, 44
            // characters.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.d(TAG, "encryptAES error:" + e);
        }
        return null;
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes.
     */
    @Nullable
    public static String sha1(String content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Same hex formatting as MD5Util; the 20-byte SHA-1 digest gives 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.d(TAG, "sha1 error:" + e);
        }
        return null;
    }

    /**
     * Null for null or malformed Base64.
     */
    @Nullable
    public static byte[] decodeBase64ToByte(String content) {
        if (content == null) {
            return null;
        }
        try {
            // Only IllegalArgumentException, which the decoder throws on bad input, is caught
            // here.
            return Base64.decode(content, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtil.d(TAG, "decodeBase64ToByte error:" + e);
        }
        return null;
    }

    @Nullable
    public static String encodeBase64(String content, int flags) {
        // flags go straight to Base64.encodeToString, e.g. NO_WRAP for a single line or DEFAULT
        // for line breaks every 76 characters.
        return content != null ? Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), flags) : null;
    }
}
