package com.nd.hilauncherdev.kitset.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding. Key A is the DES key and key B the initial vector; each gives 8 bytes.
 */
public class DesCipher {

    /** DES key. Placeholder value: the server must hold the same one. */
    public static final String defaultKeyA = "DESKEY_A";
    /** Initial vector. Placeholder value: the server must hold the same one. */
    public static final String defaultKeyB = "DES_IV_B";

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    /**
     * Encrypts data and returns the cipher bytes as uppercase hex, which hexToBytes reads back.
     */
    public static String encrypt(String keyA, String keyB, byte[] data) throws Exception {
        byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, keyA, keyB).doFinal(data);
        StringBuilder hex = new StringBuilder(encrypted.length * 2);
        for (byte b : encrypted) {
            hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return hex.toString();
    }

    public static byte[] decrypt(String keyA, String keyB, byte[] data) throws Exception {
        return createCipher(Cipher.DECRYPT_MODE, keyA, keyB).doFinal(data);
    }

    /**
     * Hex text (either case, two digits a byte) to bytes: "0aFF" gives {0x0a, 0xff}.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static Cipher createCipher(int mode, String keyA, String keyB) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(keyA.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec),
                new IvParameterSpec(keyB.getBytes("UTF-8"), 0, 8));
        return cipher;
    }
}
