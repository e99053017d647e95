/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, using the key string's
 * UTF-8 bytes directly as the AES key and Base64 as the text form of the ciphertext. encrypt and
 * decrypt undo each other only when given the same key, and any failure is printed and returned as
 * null instead of thrown.
 */
package com.welvavik.huazan.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESClipher{
    /*参数*/
    private static final String CipherMode = "AES/ECB/PKCS5Padding";
    private static final String AES = "AES";
    private static final String SHA1PRNG = "SHA1PRNG";

    /*加密*/
    public static String encrypt(String key,String content){
        try {
            Cipher cipher = Cipher.getInstance(CipherMode);
            // the same key as decrypt, so that decrypt reads what encrypt writes
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8),AES);
            // The key's UTF-8 length must be a valid AES key size of 16, 24 or 32 bytes, otherwise
            // init throws and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE,spec);
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted,Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /*解密*/
    public static String decrypt(String key,String content){
        try {
            // Uses the same DEFAULT flags as encrypt; malformed Base64 throws
            // IllegalArgumentException, which becomes a null return.
            byte[] encrypted = Base64.decode(content,Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CipherMode);
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES);
            cipher.init(Cipher.DECRYPT_MODE, spec);

            // A wrong key usually fails the padding check in doFinal, so it gives null rather than
            // garbled text.
            return new String(cipher.doFinal(encrypted),StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /*由种子派生128位AES密钥*/
    private static byte[] getRawKey(byte[] key) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom sr = SecureRandom.getInstance(SHA1PRNG,"Crypto");
        sr.setSeed(key);
        kgen.init(128,sr);
        SecretKey skey = kgen.generateKey();

        return skey.getEncoded();
    }
}
