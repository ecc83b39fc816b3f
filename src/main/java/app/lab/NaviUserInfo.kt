/*
 * Holds a user's id and optional profile details, all mutable.
 */
package app.lab

data class NaviUserInfo(
    var userId: String,
    var kakaoNickName: String?,
    var kakaoAccount: String?,
    var kakaoProfileImageUrl: String?
)
