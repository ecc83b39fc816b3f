package app.navigation.model2

/**
 * The signed-in user as the login service hands it on: [UserInfo]'s fields under the service's names.
 */
data class UserInfo2(
    val userKey: String,
    val name: String?,
    val kakaoAccount: String?,
    val profileImageUrl: String?
)
