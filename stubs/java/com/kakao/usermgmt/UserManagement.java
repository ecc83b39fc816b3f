// Stand-in for the old Kakao account SDK (com.kakao.auth / network / usermgmt, which no registry here serves).
// It is not that SDK: sign-in is not rebuilt. No session ever opens; every request answers "not logged in".
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

/** Account requests. With no open session, each one answers at once that the session is closed. */
public final class UserManagement {
    static final int SESSION_CLOSED = -401;

    private UserManagement() {
    }

    /** Logging out of a session that never opened always completes. */
    public static void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }

    public static void requestMe(MeResponseCallback callback) {
        callback.onSessionClosed(new ErrorResult(SESSION_CLOSED, "session is closed"));
    }

    public static void requestUnlink(UnLinkResponseCallback callback) {
        callback.onSessionClosed(new ErrorResult(SESSION_CLOSED, "session is closed"));
    }
}
