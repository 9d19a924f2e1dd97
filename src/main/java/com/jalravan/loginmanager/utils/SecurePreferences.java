package com.jalravan.loginmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.jalravan.util.CustomAppLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored AES encrypted, under a key derived from the given
 * secret (SHA-256 of it); with encryptKeys the key names are encrypted too. The secret itself is
 * never stored.
 */
public class SecurePreferences {

    public static final String TAG = "SecurePreferences";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SharedPreferences mPreferences;
    private final SecretKeySpec mKey;
    private final boolean mEncryptKeys;

    public SecurePreferences(Context aContext, String aPreferenceName, String aSecureKey, boolean encryptKeys) {
        mPreferences = aContext.getSharedPreferences(aPreferenceName, Context.MODE_PRIVATE);
        mEncryptKeys = encryptKeys;
        try {
            mKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(aSecureKey.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null value removes the key.
     */
    public void put(String aKey, String aValue) {
        if (aValue == null) {
            removeValue(aKey);
            return;
        }
        // A fresh random IV for each value, stored in front of the cipher text.
        byte[] theIv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(theIv);
        mPreferences.edit().putString(toStoredKey(aKey), encrypt(aValue, theIv)).apply();
    }

    /**
     * Null when the key is not stored or its value can't be decrypted with this secret.
     */
    public String getString(String aKey) {
        String theStored = mPreferences.getString(toStoredKey(aKey), null);
        if (theStored == null) {
            return null;
        }
        try {
            byte[] theData = Base64.decode(theStored, Base64.NO_WRAP);
            Cipher theCipher = Cipher.getInstance(TRANSFORMATION);
            theCipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(theData, 0, IV_LENGTH));
            return new String(theCipher.doFinal(theData, IV_LENGTH, theData.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            CustomAppLog.Log("e", TAG, "getString - value not readable: " + e.getMessage());
            return null;
        }
    }

    public void removeValue(String aKey) {
        mPreferences.edit().remove(toStoredKey(aKey)).apply();
    }

    /**
     * Key names are encrypted with a fixed (zero) IV so the same name always gives the same
     * stored key and can be found again.
     */
    private String toStoredKey(String aKey) {
        return mEncryptKeys ? encrypt(aKey, new byte[IV_LENGTH]) : aKey;
    }

    private String encrypt(String aText, byte[] anIv) {
        try {
            Cipher theCipher = Cipher.getInstance(TRANSFORMATION);
            theCipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(anIv));
            byte[] theCipherText = theCipher.doFinal(aText.getBytes(StandardCharsets.UTF_8));
            byte[] theData = Arrays.copyOf(anIv, IV_LENGTH + theCipherText.length);
            System.arraycopy(theCipherText, 0, theData, IV_LENGTH, theCipherText.length);
            return Base64.encodeToString(theData, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
