/*
 * Keeps the logged-in user's identity and token, along with one saved skip record, in a
 * SecurePreferences store. Every value is written and read as a string under a fixed key. The
 * store's name and key name are assembled from characters in the constructor. Skip info is
 * flattened into four strings when written and rebuilt into an AirableSkip when read, with the
 * availability number parsed back from text. The user fields and the skip fields are cleared
 * independently of each other.
 */
package com.jalravan.loginmanager.utils;

import android.content.Context;

import com.jalravan.airableServices.airableModels.AirableSkip;

public class PersistentUserInfo {
    /**
     * Every getter and setter goes through this store, which is opened once per instance.
     */
    private final SecurePreferences mPreferences;

    private static final String USER_ID_KEY = "user_id_key";
    private static final String USER_EMAIL_KEY = "user_email_key";
    private static final String USER_NAME_KEY = "user_name_key";
    private static final String USER_TOKEN_KEY = "user_token_key";
    private static final String USER_TOKEN_VALIDITY_KEY = "user_token_validity_key";

    private static final String DEEZER_SKIP_AVAILABLE_KEY = "deezer_skip_available_key";
    private static final String DEEZER_SKIP_URL_KEY = "deezer_skip_url_key";
    private static final String DEEZER_SKIP_STATUS_KEY = "deezer_skip_status_key";
    private static final String DEEZER_SKIP_PLAYLIST_ID_KEY = "deezer_skip_playlist_id_key";


    /**
     * The preference name (14 characters) and the secret key name (15 characters) are built from
     * the codes passed here; changing any code points the instance at a different store, so
     * previously saved values would no longer be found.
     */
    public PersistentUserInfo(Context context) {
        this.mPreferences = new SecurePreferences(context, buildPreferenceName(77, 115), buildSecretKeyName(75, 82), true);
    }

    /**
     * Writes the five values unchanged, including tokenValidity, which stays as caller-supplied
     * text.
     */
    public void storeUserInfo(String id, String email, String name, String token, String tokenValidity) {
        mPreferences.put(USER_ID_KEY, id);
        mPreferences.put(USER_EMAIL_KEY, email);
        mPreferences.put(USER_NAME_KEY, name);
        mPreferences.put(USER_TOKEN_KEY, token);
        mPreferences.put(USER_TOKEN_VALIDITY_KEY, tokenValidity);
    }

    /**
     * Stores availability through toString, so aSkipInfo and its getAvailable() result must be
     * non-null or this throws before anything is written.
     */
    public void storeDeezerSkipInfo(AirableSkip aSkipInfo, String aPlaylistId) {
        mPreferences.put(DEEZER_SKIP_AVAILABLE_KEY, aSkipInfo.getAvailable().toString());
        mPreferences.put(DEEZER_SKIP_URL_KEY, aSkipInfo.getUrl());
        mPreferences.put(DEEZER_SKIP_STATUS_KEY, aSkipInfo.getStatus());
        mPreferences.put(DEEZER_SKIP_PLAYLIST_ID_KEY, aPlaylistId);
    }

    /**
     * Removes all four skip keys, whereas clearSkipAvailable removes only the availability flag
     * and leaves the URL, status and playlist ID in place.
     */
    public void clearSkipInfo() {
        mPreferences.removeValue(DEEZER_SKIP_AVAILABLE_KEY);
        mPreferences.removeValue(DEEZER_SKIP_URL_KEY);
        mPreferences.removeValue(DEEZER_SKIP_STATUS_KEY);
        mPreferences.removeValue(DEEZER_SKIP_PLAYLIST_ID_KEY);
    }

    public void clearSkipAvailable() {
        mPreferences.removeValue(DEEZER_SKIP_AVAILABLE_KEY);
    }

    /**
     * Rebuilds the skip record from the stored strings, and no value here causes an exception.
     */
    public AirableSkip getDeezerSkipInfo() {
        String lAvailable = mPreferences.getString(DEEZER_SKIP_AVAILABLE_KEY);
        int liAvailable = -1;
        try {
            // For example, a stored "1" yields 1, while any value parseInt rejects, such as null
            // or non-numeric text, leaves the default of -1, which is what a read returns after
            // clearSkipAvailable.
            liAvailable = Integer.parseInt(lAvailable);
        } catch (Exception ex) {
        }
        String lUrl = mPreferences.getString(DEEZER_SKIP_URL_KEY);
        String lStatus = mPreferences.getString(DEEZER_SKIP_STATUS_KEY);
        String lPlaylistId = mPreferences.getString(DEEZER_SKIP_PLAYLIST_ID_KEY);

        // Arguments go in the order availability, status, URL, playlist ID, which differs from the
        // order in which the keys were written.
        AirableSkip lSkipInfo = new AirableSkip(liAvailable, lStatus, lUrl, lPlaylistId);

        return lSkipInfo;
    }

    /**
     * Clears only the five user keys, so a saved skip record survives a reset.
     */
    public void resetUserInfo() {
        mPreferences.removeValue(USER_ID_KEY);
        mPreferences.removeValue(USER_EMAIL_KEY);
        mPreferences.removeValue(USER_NAME_KEY);
        mPreferences.removeValue(USER_TOKEN_KEY);
        mPreferences.removeValue(USER_TOKEN_VALIDITY_KEY);
    }

    public String getUserTokenValidity() {
        return mPreferences.getString(USER_TOKEN_VALIDITY_KEY);
    }

    public String getUserToken() {
        return mPreferences.getString(USER_TOKEN_KEY);
    }

    public String getUserName() {
        return mPreferences.getString(USER_NAME_KEY);
    }

    public String getUserEmail() { return mPreferences.getString(USER_EMAIL_KEY); }

    public String getUserId() {
        return mPreferences.getString(USER_ID_KEY);
    }

    /**
     * Builds a 14-character name, with the two passed codes as its first and last characters
     * around fixed literals.
     */
    private String buildPreferenceName(int anFirstChar, int anLastChar) {
        return Character.toString((char)anFirstChar) + Character.toString('y') + Character.toString('_')
                + Character.toString('P') + Character.toString('r') + Character.toString('e')
                + Character.toString('f') + Character.toString('e') + Character.toString('r')
                + Character.toString('e') + Character.toString('n') + Character.toString('c')
                + Character.toString('e') + Character.toString((char) anLastChar);
    }

    /**
     * Builds a 15-character name, with the two passed codes as its first and last characters
     * around fixed literals.
     */
    private String buildSecretKeyName(int anFirstChar, int anLastChar) {
        return Character.toString((char)anFirstChar) + Character.toString('E') + Character.toString('Y')
                + Character.toString('_') + Character.toString('P') + Character.toString('L')
                + Character.toString('A') + Character.toString('C') + Character.toString('E')
                + Character.toString('H') + Character.toString('O') + Character.toString('L')
                + Character.toString('D') + Character.toString('E') + Character.toString((char)anLastChar);
    }
}
