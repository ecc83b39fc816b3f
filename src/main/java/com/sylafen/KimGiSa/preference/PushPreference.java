package com.sylafen.KimGiSa.preference;

import com.sylafen.KimGiSa.application.GlobalApplication;

/**
 * 로그인/푸시 preference, kept encrypted: the service connection info, the auto-login flag, the
 * user id and the push token.
 */
public class PushPreference extends BaseEncryptedPreference {
    private static final String KEY_CONN_INFO = "conn_info";
    private static final String KEY_IS_AUTO_LOGIN = "is_auto_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private PushPreference() {
        super("push_preference", GlobalApplication.getContext());
    }

    public static PushPreference getInstance() {
        return getInstance(PushPreference.class);
    }

    public String getConnInfo() {
        return getString(KEY_CONN_INFO, null);
    }

    public void setConnInfo(String connInfo) {
        putString(KEY_CONN_INFO, connInfo);
    }

    public boolean getIsAutoLogin() {
        return Boolean.parseBoolean(getString(KEY_IS_AUTO_LOGIN, "false"));
    }

    public void setIsAutoLogin(boolean autoLogin) {
        putString(KEY_IS_AUTO_LOGIN, String.valueOf(autoLogin));
    }

    public String getUserId() {
        return getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public String getPushToken() {
        return getString(KEY_PUSH_TOKEN, null);
    }

    public void setPushToken(String token) {
        putString(KEY_PUSH_TOKEN, token);
    }
}
