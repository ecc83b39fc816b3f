/*
 * Interface supplying access and refresh tokens and the app user id; isAnonymousUser defaults to
 * false.
 */
package com.kakao.i;

import androidx.annotation.Keep;

@Keep
public interface TelteVioAuth {
    String getAccessToken();

    long getAppUserId();

    String getRefreshToken();

    default boolean isAnonymousUser() {
        return false;
    }
}
