/*
 * Wraps one AES key in a pair of ciphers built once in the constructor, then turns strings into
 * Base64 text of their encrypted UTF-8 bytes and back. encryptString and decryptString delegate to
 * encryptBytes and decryptBytes, which share the two cipher fields, so the ciphers must be
 * initialised before any conversion call. Failures in the conversion methods are printed and yield
 * null instead of being thrown.
 */
package com.alrerix.package_.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public SecretKeySpec secretKey;
    public Cipher decryptCipher;
    public Cipher encryptCipher;

    public AesCipher() {
        initCiphers();
    }

    /**
     * The key text is encoded as ASCII bytes, and AES accepts only 16, 24 or 32 key bytes. Any
     * exception leaves the fields null, and later conversion calls then fail inside their own try
     * blocks and return null.
     */
    public final void initCiphers() {
        try {
            String key = "YOUR_AES_KEY_16B";
            byte[] bytes = key.getBytes("ASCII");
            this.secretKey = new SecretKeySpec(bytes, "AES");
            this.encryptCipher = Cipher.getInstance("AES");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null input gives null. An empty string also gives null, because encryptBytes rejects
     * zero-length input. NO_WRAP keeps the Base64 output on one line without line breaks.
     */
    public String encryptString(String content) {
        if (content == null) {
            return null;
        }
        try {
            String encrypted = null;
            byte[] bytes = content.getBytes("utf-8");
            bytes = encryptBytes(bytes);
            if (bytes != null && bytes.length > 0) {
                encrypted = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty input, or when doFinal throws, for example on a cipher that
     * was never initialised.
     */
    public byte[] encryptBytes(byte[] bytes) {
        Cipher cipher = this.encryptCipher;
        if (bytes != null && bytes.length > 0) {
            try {
                return cipher.doFinal(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only a null array and a non-positive length are checked here. An offset or length outside
     * the array makes doFinal throw, which is caught and yields null.
     */
    public byte[] decryptBytes(byte[] bytes, int offset, int length) {
        byte[] result = null;
        Cipher cipher = this.decryptCipher;
        if ((bytes != null) && length > 0) {
            try {
                result = cipher.doFinal(bytes, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reverses encryptString: Base64 decoding with NO_WRAP, decryption of the whole array, then
     * UTF-8 decoding. Malformed Base64 or bad ciphertext yields null, and so does plaintext that
     * decrypts to zero bytes.
     */
    public String decryptString(String input){
        if(input == null){
            return null;
        }
        try {
            String result = null;
            byte[] bytes = Base64.decode(input, Base64.NO_WRAP);
            bytes = decryptBytes(bytes, 0, bytes.length);
            if (bytes != null && bytes.length > 0) {
                result = new String(bytes, "utf-8");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
