/*
 * Starts login through the login service; the outcome reaches the caller only through the supplied
 * listener callback.
 */
package app.autodrive

import app.core.LoginService
import app.navigation.model2.LoginResult

/**
 * 로그인 수행 UseCase
 */
class LoginUseCase(
    private val autoUserRepository: LoginService
) {
    /**
     * 로그인 실행
     */
    suspend operator fun invoke(loginStateListener: (LoginResult) -> Unit)  {
        return autoUserRepository.login(loginStateListener)
    }
}
