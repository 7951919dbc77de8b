/*
 * Encrypts text with AES-128 in CBC mode and decrypts it again. The key is the first 16 bytes of
 * the pass phrase's SHA-256 hash, so the same phrase always gives the same key. Each encryption
 * draws a fresh 16-byte IV and puts it in front of the cipher text; decrypt splits it off again.
 */
package cn.renrador.app.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts under a pass phrase. The result is Base64 of a random IV followed
 * by the cipher text.
 */
public class RobotEncrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String passPhrase, String text) throws Exception {
        // Because of PKCS5 padding, a 3-byte text gives 16 bytes of cipher text; with the IV that
        // is 32 bytes, or 44 Base64 characters.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(passPhrase), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
        // Copying the IV with room to spare and then appending the body gives IV followed by
        // cipher text in one array.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String passPhrase, String encrypted) throws Exception {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are read as the IV. A decoded input shorter than that makes
        // the IvParameterSpec constructor throw.
        cipher.init(Cipher.DECRYPT_MODE, key(passPhrase), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private static SecretKeySpec key(String passPhrase) throws Exception {
        // A SHA-256 hash is 32 bytes, and only the first 16 are used, which gives a 128-bit AES
        // key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes("UTF-8"));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
