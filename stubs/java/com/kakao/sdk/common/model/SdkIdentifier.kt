// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.common.model

data class SdkIdentifier(val identifier: String)
