// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.common.model

sealed class KakaoSdkError(message: String?) : RuntimeException(message)

enum class ClientErrorCause { Cancelled, TokenNotFound, NotSupported, Unknown }

enum class AuthErrorCause { InvalidGrant, ServerError, Unknown }

enum class ApiErrorCause { InvalidToken, Unknown }

class ClientError(val reason: ClientErrorCause, msg: String = reason.name) : KakaoSdkError(msg)

class AuthError(val statusCode: Int, val reason: AuthErrorCause, msg: String = reason.name) : KakaoSdkError(msg)

class ApiError(val statusCode: Int, val reason: ApiErrorCause, msg: String = reason.name) : KakaoSdkError(msg)
