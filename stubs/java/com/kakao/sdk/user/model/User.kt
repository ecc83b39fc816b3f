// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.user.model

data class User(val id: Long? = null, val kakaoAccount: Account? = null)

data class Account(val profile: Profile? = null, val email: String? = null)

data class Profile(val nickname: String? = null, val profileImageUrl: String? = null, val thumbnailImageUrl: String? = null)

data class AccessTokenInfo(val id: Long?, val expiresIn: Long, val appId: Int)
