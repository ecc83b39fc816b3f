package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Activation has no default, so it must be given when constructing.
 */
@Keep
data class AccountCheckResult(
    @c_2("activation") var activation: Boolean
) : ApiResult()
