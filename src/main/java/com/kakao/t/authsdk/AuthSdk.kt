package com.kakao.t.authsdk

import com.kakao.t.authsdk.data.model.DeviceInfoDto
import com.kakao.t.authsdk.data.model.OtpSignInDto
import com.kakao.t.authsdk.exception.OtpNotApprovedException
import com.kakao.t.authsdk.exception.OtpNotFoundException

/**
 * Stand-in for the T sign-in SDK's entry point (sign-in services are not rebuilt here; this is not
 * that SDK). Like the com.kakao.sdk stand-in it never signs a user in: it holds no T token, so
 * getAccessToken() answers null and the app runs signed out.
 */
object AuthSdk {
    /** Thrown by a refresh when the server no longer knows the user; the caller then logs out. */
    class NotExistUserException(message: String? = null) : Exception(message)

    /** The current T access token; none is ever issued by this stand-in. */
    suspend fun getAccessToken(): String? = null

    /** Exchanges a Kakao access token for a T token; the stand-in issues none. */
    suspend fun fetchToken(provider: String?, providerAccessToken: String): String? = null

    /** Refreshes the T token; with no token held there is nothing to refresh. */
    suspend fun refreshToken() {
    }

    /** Drops the held T token (none is held). */
    suspend fun clear() {
    }

    /**
     * The device that shows this OTP (QR/PIN) login code; with no sign-in server behind the
     * stand-in no code is known.
     */
    suspend fun getOtpDeviceInfo(code: String): DeviceInfoDto =
        throw OtpNotFoundException(IllegalStateException("no sign-in server for OTP code"))

    /** Signs the device of an OTP code in; the stand-in approves none. */
    suspend fun signInWithOtp(otpSignIn: OtpSignInDto): Unit =
        throw OtpNotApprovedException(IllegalStateException("no sign-in server for OTP sign-in"))
}
