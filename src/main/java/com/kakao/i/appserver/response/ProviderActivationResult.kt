/*
 * Maps the "contents" array of a provider activation reply to Provider entries, each with a name
 * and an optional state string.
 */
package com.kakao.i.appserver.response

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class ProviderActivationResult(
    @SerializedName("contents") var providers: List<Provider> = emptyList()
) : ApiResult() {

    data class Provider(
        @SerializedName("name") var name: String,
        @SerializedName("state") @State var state: String? = null
    ) {
        companion object {
            const val STATE_ACTIVE = "active"
            const val STATE_UNLINKED = "unlinked"
            const val STATE_INACTIVE = "inactive"
        }

        /**
         * The three states are enforced only by lint at compile time, so Gson still stores
         * whatever string the server sends.
         */
        @StringDef(STATE_ACTIVE, STATE_UNLINKED, STATE_INACTIVE)
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }
}
