package navi.session

import auth.session.AuthResult
import auth.session.ReferrerState
import auth.session.TokenValidity
import kotlinx.coroutines.flow.Flow

/**
 * AccessToken에 대한 정보를 제공하는 계정 Controller
 */
interface AccessTokenController {

    /**
     * 계정의 AccessToken 유효성
     */
    val accessTokenValid: TokenValidity


    /**
     * 계정의 AccessToken 유효성에 대한 변화를 제공하는 Flow
     */
    fun listenAccessTokenEvent(): Flow<AuthResult>

    /**
     * AccessToken 요청 이벤트를 제공하는 Flow
     */
    fun listenRequestAccessTokenEvent(): Flow<ReferrerState>


    /**
     * 마지막 강제 Token 갱신 시각을 초기화하는 함수
     */
    fun initLastForceTokenUpdateTime()
}
