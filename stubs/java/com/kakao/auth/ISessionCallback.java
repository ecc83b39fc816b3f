// Stand-in for the old Kakao account SDK (com.kakao.auth / network / usermgmt, which no registry here serves).
// It is not that SDK: sign-in is not rebuilt. No session ever opens; every request answers "not logged in".
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
