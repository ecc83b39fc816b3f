package app.autodrive

import app.core.LoginService

/**
 * 로그인 여부 확인 UseCase
 */
class IsLoggedInUseCase(
    private val autoUserRepository: LoginService
) {
    /**
     * 로그인 여부 확인
     * @return 로그인 여부
     */
    operator fun invoke(): Boolean {
        // Only checks the current state; LoginUseCase is the one that logs in.
        return autoUserRepository.isLoggedIn
    }
}
