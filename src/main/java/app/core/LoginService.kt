package app.core

import app.navigation.model2.LoginResult
import app.navigation.model2.UserInfo2

/**
 * 인증 및 로그인 관련 기능을 담당하는 인터페이스
 */
interface LoginService {
    /**
     * 로그인 상태 확인
     */
    val isLoggedIn: Boolean

    /**
     * 로그인 요청
     */
    suspend fun login(loginStateListener: (LoginResult) -> Unit)

    /**
     * 로그인 재시도
     */
    fun loginRetry()

    /**
     * 사용자 정보 조회
     */
    suspend fun userInfo(): UserInfo2?
}
