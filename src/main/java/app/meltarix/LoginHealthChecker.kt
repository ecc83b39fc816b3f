package app.meltarix

import app.data.api.AccountRepository2
import app.home2.KakaoServerStatus

class LoginHealthChecker(
    private val userRepository: AccountRepository2,
) {
    suspend operator fun invoke(fromActivity: String?): KakaoServerStatus {
        return try {
            // A null or unrecognised fromActivity reports healthy.
            when (fromActivity) {
                "come_from_login" -> {
                    userRepository.checkKakaoServer()
                }

                "come_from_intro" -> {
                    userRepository.serverHealthCheck()
                    KakaoServerStatus.KakaoServerUnhealthy
                }

                else -> {
                    KakaoServerStatus.KakaoServerHealthy
                }
            }
        } catch (e: Exception) {
            // Any exception from the repository calls is reported as healthy rather than
            // propagated.
            KakaoServerStatus.KakaoServerHealthy
        }
    }
}
