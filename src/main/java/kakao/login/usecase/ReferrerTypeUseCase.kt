/*
 * Resolves one referrer state by reading a request event from the access token controller and
 * filling in the referrer type from the recognition controller.
 */
package kakao.login.usecase

import auth.session.ReferrerState
import kotlinx.coroutines.flow.first
import navi.session.AccessTokenController
import navi.session.ReferrerController

class ReferrerTypeUseCase(
    private val telteVioAuthRepository: AccessTokenController,
    private val telteVioRecognitionRepository: ReferrerController,
) {
    // Pending 상태는 현재 referrer 타입의 Success로 바꾸고, 결과와 관계없이 처리 중 상태를 해제함
    suspend operator fun invoke() : ReferrerState {
        // first() suspends until an event arrives, and any state other than Pending passes through
        // unchanged.
        return (telteVioAuthRepository.listenRequestAccessTokenEvent().first()
            .takeUnless { it == ReferrerState.Pending }
            ?: ReferrerState.Success(telteVioRecognitionRepository.referrerType))
            .also {
                telteVioRecognitionRepository.setIsProcessing(false)
            }
    }
}
