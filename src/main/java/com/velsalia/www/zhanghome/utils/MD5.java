/*
 * Hashes a string for request signing and returns the MD5 digest as lowercase hex.
 */
package com.velsalia.www.zhanghome.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名用的MD5
 */
public class MD5 {

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte positive, so -1 prints as "ff". Every
                // byte gives two digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is turned into an unchecked exception
            // instead of a checked one.
            throw new IllegalStateException(e);
        }
    }
}
