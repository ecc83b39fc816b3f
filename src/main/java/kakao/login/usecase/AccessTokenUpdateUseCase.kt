/*
 * Returns the first access token result from the controller, resetting the last forced update time
 * when that result is a failure.
 */
package kakao.login.usecase

import auth.session.AuthResult
import kotlinx.coroutines.flow.first
import navi.session.AccessTokenController

class AccessTokenUpdateUseCase(
    private val telteVioAuthRepository: AccessTokenController,
) {
    suspend operator fun invoke() : AuthResult {
        // first() suspends until the flow emits and takes only that one value.
        val result = telteVioAuthRepository.listenAccessTokenEvent().first()
        if (result is AuthResult.Failure) {
            telteVioAuthRepository.initLastForceTokenUpdateTime()
        }
        return result
    }
}
