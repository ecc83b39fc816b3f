/*
 * Maps a JSON reply holding one status string, and defines string constants with annotations that
 * limit annotated values to them.
 */
package com.kakao.i.appserver.response

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class KakaoAccountTermResponse(
        @SerializedName("status") var status: String
) : ApiResult() {

    companion object {
        const val AGREED = "agreed"
        const val WITHDRAWN = "withdrawn"

        const val BASIC_PRIVACY = "basic_privacy"
        const val ADDITIONAL_PROFILE = "additional_profile"
    }

    /**
     * Source-retained, so only lint sees it; allows AGREED or WITHDRAWN.
     */
    @StringDef(AGREED, WITHDRAWN)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ApprovalStatus

    /**
     * Same check for the two term kinds.
     */
    @StringDef(BASIC_PRIVACY, ADDITIONAL_PROFILE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ApprovalType
}
