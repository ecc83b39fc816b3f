package app.auth

import app.identity.UserInfo
import app.util4.CrashLogger
import io.sentry.Sentry
import io.sentry.protocol.User

class SentryUserReporter {
    operator fun invoke(response: UserInfo) {
        // Sentry 에러 로깅 시 사용자 정보를 포함시키기 위한 처리
        CrashLogger.setUserId(response.id)
        // The same id goes to both CrashLogger and Sentry.
        val utils = User()
        utils.id = response.id
        Sentry.setUser(utils)
    }
}
