/*
 * Mutable holder for a user's id and nullable profile fields.
 */
package app.navigation.model2

data class UserInfo(
    var userId:String,
    var kakaoNickName: String?,
    var kakaoAccount: String?,
    var kakaoProfileImageUrl: String?
)
