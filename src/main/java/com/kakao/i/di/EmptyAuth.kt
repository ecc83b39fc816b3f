package com.kakao.i.di

import com.kakao.i.TelteVioAuth

/**
 * 빈 토큰과 0 사용자 ID만 돌려주는 [TelteVioAuth] 구현체.
 */
class EmptyAuth : TelteVioAuth {
    /**
     * Default from Module.provideTelteVioAuth; override that provider for real credentials.
     */
    override fun getAppUserId() = 0L
    override fun getAccessToken() = ""
    override fun getRefreshToken() = ""
}
