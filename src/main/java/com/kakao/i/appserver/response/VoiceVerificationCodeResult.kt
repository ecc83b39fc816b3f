/*
 * Reports whether a voice verification code exists and how many attempts failed against the retry
 * limit.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class VoiceVerificationCodeResult(
    @SerializedName("has_code") var hasCode: Boolean = false,
    @SerializedName("failure_count") var failureCount: Int = 0,
    @SerializedName("max_retry_count") var maxRetryCount: Int = 0
) : ApiResult() {
    /**
     * With hasCode true, failureCount 3 and maxRetryCount 3, this is expired; without a code it is
     * never expired.
     */
    fun isExpired() = hasCode && failureCount >= maxRetryCount
}
