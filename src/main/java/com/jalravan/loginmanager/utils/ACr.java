/*
 * Encrypts and decrypts strings with AES using one fixed key and IV that the constructor assembles
 * from characters. es pads text with spaces to a 16-character boundary, encrypts it in CBC mode
 * and returns Base64. des takes hex text instead and returns the raw decrypted bytes. deP takes
 * Base64 text and returns a UTF-8 string. All three reuse the single Cipher field and
 * re-initialise it before each operation, so calls on one instance must not overlap across
 * threads.
 */
package com.jalravan.loginmanager.utils;

import android.util.Base64;

import com.jalravan.util.CustomAppLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ACr {
    public static final String TAG = "ACr";

    /**
     * Holds 16 IV bytes, built as an 8-character pattern repeated twice; es and des use it, deP
     * does not.
     */
    private IvParameterSpec ivspec;
    private SecretKeySpec keyspec;
    private Cipher cipher;

    public ACr() {
        // Init Initialization Vector and Secret key bytes arrays
        byte[] ivByteFormat = buildIvString(52, 49).getBytes();
        CustomAppLog.Log("e", TAG, "A IV BYTE FORMAT: " + ivByteFormat);
        // The literal characters are ASCII and the passed codes are below 128, so getBytes yields
        // one byte per character: a 16-byte IV, which is the AES block size that CBC requires.
        ivspec = new IvParameterSpec(ivByteFormat);

        byte[] secretKeyByteFormat = buildKeyString(75, 95).getBytes();
        CustomAppLog.Log("e", TAG, "A SECRET KEY BYTE FORmAT: " + secretKeyByteFormat);
        // The key string has 16 single-byte characters, so this is a 128-bit AES key.
        keyspec = new SecretKeySpec(secretKeyByteFormat, "AES");

        // A lookup failure is only printed, and the constructor still returns normally.
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts anLastChar at position 0 and anFirstChar at position 3 of an 8-character pattern, then
     * returns that pattern twice, 16 characters in all.
     */
    private String buildIvString(int anFirstChar, int anLastChar) {
        String initVectorString = Character.toString((char)anLastChar) + Character.toString('2')
                                + Character.toString('3') + Character.toString((char)anFirstChar)
                                + Character.toString('5') + Character.toString('6')
                                + Character.toString('7') + Character.toString('8');
        return (initVectorString + initVectorString);
    }

    /**
     * Returns 16 characters, with aiFirstChar first and aiLastChar last around 14 literal ones.
     */
    private String buildKeyString(int aiFirstChar, int aiLastChar) {
        return  Character.toString((char)aiFirstChar) + Character.toString('E')
                + Character.toString('Y') + Character.toString('_') + Character.toString('P')
                + Character.toString('L') + Character.toString('A') + Character.toString('C')
                + Character.toString('E') + Character.toString('H') + Character.toString('O')
                + Character.toString('L') + Character.toString('D') + Character.toString('E')
                + Character.toString('R') + Character.toString((char)aiLastChar);
    }

    /**
     * Rejects null or empty input, pads the text to a multiple of 16 characters, encrypts it, and
     * Base64-encodes the result; any cipher error is rethrown with an "[encrypt]" prefix.
     */
    public String es(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] encrypted;
        try {
            // Re-initialising with the same key and IV on every call means equal plaintexts always
            // give equal ciphertexts.
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            encrypted = cipher.doFinal(padString(text).getBytes());
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }

        // Base64.DEFAULT inserts line breaks, so the output may contain newline characters.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Expects hex text, not es's Base64 output, and returns bytes that still carry any space
     * padding the encrypting side added.
     */
    public byte[] des(String code) throws Exception {
        if (code == null || code.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] decrypted;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            // Non-hex digits make parseInt throw, and that exception is rewrapped with a
            // "[decrypt]" prefix below.
            decrypted = cipher.doFinal(hexToBytes(code));
			CustomAppLog.Log("e", TAG, "Decrypt Password done");
        } catch (Exception e) {
			CustomAppLog.Log("e", TAG, "Decrypt Exception: " + e.getMessage());
            throw new Exception("[decrypt] " + e.getMessage());
        }

        return decrypted;
    }

    /**
     * Unlike es and des, this passes no IV to init, decodes Base64 rather than hex, and lets
     * cipher exceptions propagate without being wrapped.
     */
    public String deP(String encoded) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        cipher.init(Cipher.DECRYPT_MODE, keyspec);
        final byte[] encodedBytes = Base64.decode(encoded.getBytes(), Base64.NO_WRAP);
        byte[] decryptedBytes = cipher.doFinal(encodedBytes);

        return new String(decryptedBytes, "UTF-8");
    }

    /**
     * Writes each byte as two lowercase hex digits, zero-padding values under 16; for example,
     * {0x0A, 0xFF} becomes "0aff". Null gives null and an empty array gives "".
     */
    private static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }

        int len = data.length;
        String str = "";
        for (int i = 0; i < len; i++) {
            if ((data[i] & 0xFF) < 16) {
                str = str + "0"
                        + java.lang.Integer.toHexString(data[i] & 0xFF);
            } else {
                str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
            }
        }

        return str;
    }

    /**
     * Reads pairs of hex digits; for example, "0aff" becomes {0x0A, 0xFF}. Input shorter than 2
     * characters gives null, and an odd trailing character is ignored: "0a1" gives one byte.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(
                        str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }

    /**
     * Pads by character count, not byte count. Length 5 gives x=5, so 11 spaces are added for a
     * total of 16; length 16 gives x=0, so a full 16 spaces are added for 32. At least one space
     * is always appended.
     */
    private static String padString(String source) {
        char paddingChar = ' ';
        int size = 16;
        int x = source.length() % size;
        int padLength = size - x;

        for (int i = 0; i < padLength; i++) {
            source += paddingChar;
        }

        return source;
    }
}
