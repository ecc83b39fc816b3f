// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK.
package com.kakao.sdk.auth

class TokenManagerProvider(var manager: TokenManager = TokenManager.instance)
