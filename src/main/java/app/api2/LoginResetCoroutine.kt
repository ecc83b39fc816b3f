/*
 * Suspend wrapper that calls the login manager's reset from coroutine code.
 */
package app.api2

import app.auth.KakaoLoginManager as LoginManager

internal suspend fun loginResetCoroutine() {
    LoginManager.loginReset()
}
