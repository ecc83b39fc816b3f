/*
 * Event target identified by id; its type falls back to DEFAULT_TYPE when the constructor is
 * called without one.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Target(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String = DEFAULT_TYPE
) {
    companion object {
        const val DEFAULT_TYPE = "aiid"
    }
}
