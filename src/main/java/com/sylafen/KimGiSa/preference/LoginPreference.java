package com.sylafen.KimGiSa.preference;

import com.sylafen.KimGiSa.application.GlobalApplication;

/**
 * The service login (id and password) that the login page saved, kept encrypted.
 */
public class LoginPreference extends BaseEncryptedPreference {
    private static final String KEY_USER_ID = "login_user_id";
    private static final String KEY_PW = "login_pw";

    private LoginPreference() {
        super("login_preference", GlobalApplication.getContext());
    }

    public static LoginPreference getInstance() {
        return getInstance(LoginPreference.class);
    }

    public String getUserId() {
        return getString(KEY_USER_ID, null);
    }

    public String getPw() {
        return getString(KEY_PW, null);
    }

    public void setLoginInfo(String userId, String pw) {
        putString(KEY_USER_ID, userId);
        putString(KEY_PW, pw);
    }

    public void clearLoginInfo() {
        putString(KEY_USER_ID, null);
        putString(KEY_PW, null);
    }
}
