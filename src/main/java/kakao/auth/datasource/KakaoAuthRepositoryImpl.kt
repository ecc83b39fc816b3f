package kakao.auth.datasource

import auth.session.AuthResult
import auth.session.ReferrerState
import auth.session.TokenValidity
import kotlinx.coroutines.flow.Flow
import navi.session.AccessTokenController

/**
 * Every call is delegated unchanged to the data source.
 */
class KakaoAuthRepositoryImpl(private val telteVioAuthDataSource: TelteVioAuthDataSource) : AccessTokenController {

    override val accessTokenValid: TokenValidity
        get() = telteVioAuthDataSource.getAccessTokenValid()

    /**
     * Clears the 60 s throttle so the next subscription refreshes immediately.
     */
    override fun initLastForceTokenUpdateTime() {
        telteVioAuthDataSource.initLastForceTokenUpdateTime()
    }

    // 엑세스 토큰을 SDK에 요청하면 처리 후 발행하는 피드
    override fun listenAccessTokenEvent(): Flow<AuthResult> = telteVioAuthDataSource.listenAccessTokenEvent()

    // 엑세스 토큰 요청 시 참조자의 상태를 전달하는 이벤트 피드
    override fun listenRequestAccessTokenEvent(): Flow<ReferrerState> =
        telteVioAuthDataSource.listenRequestAccessTokenEvent()
}
