// Stand-in for the old Kakao account SDK (com.kakao.auth / network / usermgmt, which no registry here serves).
// It is not that SDK: sign-in is not rebuilt. No session ever opens; every request answers "not logged in".
package com.kakao.auth;

public final class KakaoSDK {
    private static KakaoAdapter adapter;

    private KakaoSDK() {
    }

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }

    public static KakaoAdapter getAdapter() {
        return adapter;
    }
}
