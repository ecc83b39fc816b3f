/*
 * Wraps a failed gateway response as an exception that carries the HTTP status, a separate numeric
 * result code and a message, which overrides Exception's own message. The companion object, named
 * CommonCode, gathers result-code constants that callers can compare against code.
 */
package com.kakao.t.library.core.util.exception

open class GatewayException(
    val httpCode: Int,
    val code: Int,
    override val message: String
) : Exception() {

    companion object CommonCode {
        // 차단
        const val SUSPENDED = 4030
        const val INACTIVE = 4032

        // 미가입 사용자
        const val UNREGISTERED_USER = 4041

        const val INVALID_ACCESS_TOKEN = 4010
        const val INVALID_VERIFICATION_CODE = 4011
        const val INCONSISTENT_PHONE_NUMBER = 4012
        const val INCONSISTENT_DEVICE_IDENTITY = 4016

        // 앱 강제 업데이트
        const val UPDATE_REQUIRED = 4260

        // 로그인 막음
        const val LOGIN_NOT_AVAILABLE = 4018

        // 결제수단 등록 없을 때
        const val INVALID_PAYMENT_METHOD = 4060

        // 약관 동의
        const val AGREEMENT_REQUIRED = 4120

        // 점검
        const val UNDER_MAINTENANCE = 5030

        // 가입 유도
        const val PAY_SIGNUP_REQUIRED = 4014

        const val BLOCKED_ACTION_WHEN_ACTIVE_CALL_EXISTS = 4444
    }
}
