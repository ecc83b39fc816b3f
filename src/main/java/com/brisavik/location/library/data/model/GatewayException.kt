/*
 * Represents a failed gateway response as an exception. It holds the HTTP status, a separate
 * numeric code and a message, and the companion lists named integer values for that code.
 */
package com.brisavik.location.library.data.model

/**
 * Gateway에서 문제가 있는 경우 발생하는 예외입니다.
 */
class GatewayException(
    val httpCode: Int,
    val code: Int,
    override val message: String
) : Exception() {
    /**
     * Because the companion is named, each constant can be reached as GatewayException.INACTIVE or
     * GatewayException.CommonCode.INACTIVE, and each const val is inlined into callers at compile
     * time.
     */
    companion object CommonCode {
        const val AGREEMENT_REQUIRED = 4120
        const val BLOCKED_ACTION_WHEN_ACTIVE_CALL_EXISTS = 4444
        const val INACTIVE = 4032
        const val INCONSISTENT_DEVICE_IDENTITY = 4016
        const val INCONSISTENT_PHONE_NUMBER = 4012
        const val INVALID_ACCESS_TOKEN = 4010
        const val INVALID_PAYMENT_METHOD = 4060
        const val INVALID_VERIFICATION_CODE = 4011
        const val PAY_SIGNUP_REQUIRED = 4014
        const val SUSPENDED = 4030
        const val UNDER_MAINTENANCE = 5030
        const val UNREGISTERED_USER = 4041
        const val UPDATE_REQUIRED = 4260
    }
}
