/*
 * Models one recommendation returned by the server, which Gson reads using the SerializedName
 * keys. @Keep stops code shrinking from removing the class. When a key is missing, Int fields stay
 * 0 and String fields stay null.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Recommendation : ApiResult() {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("expose")
    var expose: Int = 0

    @SerializedName("position")
    var position: Int = 0

    @SerializedName("status")
    var status: Int = 0

    /**
     * Read from the JSON key "message", not "displayMessage".
     */
    @SerializedName("message")
    var displayMessage: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @SerializedName("expose_main")
    var exposeMain: Int = 0

    @SerializedName("platform")
    var platform: Int = 0
}
