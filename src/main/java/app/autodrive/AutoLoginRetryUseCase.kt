/*
 * Triggers a login retry by delegating straight to the login service.
 */
package app.autodrive

import app.core.LoginService

class AutoLoginRetryUseCase(private val autoUserRepository: LoginService) {
    operator fun invoke() = autoUserRepository.loginRetry()
}
