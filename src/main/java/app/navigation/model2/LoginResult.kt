/*
 * Models login states as a sealed hierarchy, so a when over LoginResult can be exhaustive. Only
 * LoginFail and JoinState carry data; every other state is a singleton object.
 */
package app.navigation.model2

sealed class LoginResult {
    object Success : LoginResult()
    object Cancelled : LoginResult()
    data class LoginFail(val e: Exception = Exception()) : LoginResult()
    object Idle: LoginResult()
    object Loading: LoginResult()
    object Timeout: LoginResult()
    object Retry: LoginResult()
    class JoinState(val isNotJoinedUser: Boolean): LoginResult()
    object Logout : LoginResult()
    object Expired : LoginResult()
    object Unauthorized : LoginResult()
    object Offline: LoginResult()
}
