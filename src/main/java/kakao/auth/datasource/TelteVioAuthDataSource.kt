/*
 * Wraps the Kakao SDK token calls in two event feeds and a synchronous validity check. Subscribing
 * to a feed starts its request: the access token feed starts a throttled refresh, and the request
 * feed starts a token info lookup. SDK callbacks then emit results on the given scope. The shared
 * flows keep no replay, so only collectors that are active at that moment receive an emission.
 */
package kakao.auth.datasource

import auth.session.AuthResult
import auth.session.ReferrerState
import auth.session.TokenValidity
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.AccessTokenInfo
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import timber.log.Timber

class TelteVioAuthDataSource(private val scope: CoroutineScope) {

    // 엑세스 토큰을 SDK에 요청하면 처리 후 발행하는 피드
    private val accessTokenEvents = MutableSharedFlow<AuthResult>()

    // 엑세스 토큰을 요청할 때 참조자 상태를 이벤트 피드 형태로 전달
    private val requestAccessTokenEvents = MutableSharedFlow<ReferrerState>()

    private fun fetchAccessTokenInfo() {
        UserApiClient.instance.accessTokenInfo { responseToken: AccessTokenInfo?, responseError ->
            scope.launch {
                // The result is Pending when the SDK returns token info and Absent otherwise; the
                // error argument is ignored.
                if (responseToken != null) {
                    requestAccessTokenEvents.emit(ReferrerState.Pending)
                } else {
                    requestAccessTokenEvents.emit(ReferrerState.Absent)
                }
            }
        }
    }

    /**
     * The -1 start value means no forced refresh has happened yet, so the first check always
     * passes the 60-second gate.
     */
    private val lastForceTokenUpdateTime = MutableStateFlow(-1L)

    private fun refreshAccessToken() {
        scope.launch {
            try {
                // For example, a last refresh at 1,000,000 ms with now at 1,030,000 ms gives
                // 30,000, which is under 60,000, so Idle is emitted.
                if (
                    System.currentTimeMillis() - lastForceTokenUpdateTime.value < 60000L
                ) {
                    accessTokenEvents.emit(AuthResult.Idle)
                } else {
                    // The time is stored before the SDK call, so a failed refresh still blocks
                    // retries for 60 seconds.
                    lastForceTokenUpdateTime.emit(System.currentTimeMillis())

                    AuthApiClient.instance.refreshToken { token, error ->
                        if (token != null) {
                            // SDK callbacks run outside any coroutine, so a launch is needed to
                            // call the suspending emit.
                            scope.launch { accessTokenEvents.emit(AuthResult.Received(token)) }
                        } else {
                            scope.launch { accessTokenEvents.emit(AuthResult.Failure(error)) }
                        }
                    }
                }
            } catch (ce: CancellationException) {
                // Rethrowing keeps scope cancellation from being reported as a Failure.
                throw ce
            } catch (t: Throwable) {
                Timber.e(t)
                scope.launch { accessTokenEvents.emit(AuthResult.Failure(t)) }
            }
        }
    }

    fun getAccessTokenValid(): TokenValidity {
        val now = Date()
        val token = AuthApiClient.instance.tokenManagerProvider.manager.token
        return if (token != null) {
            if (token.accessTokenExpiresAt.after(now)) {
                TokenValidity.VALID
            } else {
                // A null refresh expiry counts as an expired refresh token.
                if (token.refreshTokenExpiresAt?.after(now) == true) {
                    TokenValidity.EXFIRED_ACCESS_TOKEN
                } else {
                    TokenValidity.EXFIRED_REFRESH_TOKEN
                }
            }
        } else {
            TokenValidity.UNKNOWN
        }
    }

    fun initLastForceTokenUpdateTime() {
        lastForceTokenUpdateTime.value = -1
    }

    /**
     * onSubscription runs after the collector is registered, so this subscriber receives the
     * refresh result.
     */
    fun listenAccessTokenEvent(): Flow<AuthResult> =
            accessTokenEvents.asSharedFlow().onSubscription { refreshAccessToken() }

    fun listenRequestAccessTokenEvent(): Flow<ReferrerState> =
            requestAccessTokenEvents.asSharedFlow().onSubscription { fetchAccessTokenInfo() }

    companion object
}
