// Stand-in for the old Kakao account SDK (com.kakao.auth / network / usermgmt, which no registry here serves).
// It is not that SDK: sign-in is not rebuilt. No session ever opens; every request answers "not logged in".
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

/** The account session. It never opens: sign-in is not rebuilt here. */
public final class Session {
    private static final Session current = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();

    public static Session getCurrentSession() {
        return current;
    }

    public synchronized void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public synchronized void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /** There is no stored token to open a session from. */
    public boolean checkAndImplicitOpen() {
        return false;
    }

    /** Opening fails: every registered callback hears that sign-in is unavailable. */
    public void open(AuthType authType, Activity activity) {
        List<ISessionCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (ISessionCallback callback : copy) {
            callback.onSessionOpenFailed(new KakaoException("sign-in is not available"));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return false;
    }

    public boolean isClosed() {
        return true;
    }

    public String getAccessToken() {
        return null;
    }

    public void close() {
    }
}
