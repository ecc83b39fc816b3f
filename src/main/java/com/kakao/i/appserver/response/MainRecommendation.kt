/*
 * One recommendation entry that Gson builds with the no-arg constructor and then fills by JSON
 * key.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MainRecommendation: ApiResult() {
    @SerializedName("created_at") var createdAt: String? = null
    /**
     * Int fields default to 0 when their key is missing, so a missing key reads the same as an
     * explicit 0.
     */
    @SerializedName("expose") var expose: Int = 0
    @SerializedName("expose_main") var exposeMain: Int = 0
    @SerializedName("id") var id: Int = 0
    @SerializedName("position") var position: Int = 0
    @SerializedName("status") var status: Int = 0
    @SerializedName("updated_at") var updatedAt: String? = null
    /**
     * The JSON key message is read into displayMessage.
     */
    @SerializedName("message") var displayMessage: String? = null
    @SerializedName("platform") var platform: Int = 0
}
