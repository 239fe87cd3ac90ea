package com.velsalia.www.zhanghome.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 密码加密：DES/CBC/PKCS5Padding，输出Base64
 */
public class Des {

    /**
     * Only the first 8 bytes of key and iv are used, as DES takes, so callers may pass a whole token as iv.
     */
    public static String encryptDES(String encryptString, String encryptKey, String iv) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8));
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec), ivSpec);
        byte[] encrypted = cipher.doFinal(encryptString.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
