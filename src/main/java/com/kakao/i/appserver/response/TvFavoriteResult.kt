/*
 * Gson-mapped ApiResult with an availability flag and provider_names list; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TvFavoriteResult(
    @SerializedName("available")
        var available: Boolean,
    @SerializedName("provider_names")
        var providers: List<String>
) : ApiResult()
