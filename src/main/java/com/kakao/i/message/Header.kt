/*
 * Holds a message's type and id, which defaults to randomUuid(), plus an optional dialog request
 * id serialized under the companion's key.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Header @JvmOverloads constructor(
    @SerializedName("type")
    val type: String,

    @SerializedName("messageId")
    val messageId: String? = randomUuid()
) {
    @SerializedName(EXTRA_DIALOG_REQUEST_ID)
    var dialogRequestId: String? = null

    /**
     * Short log label, e.g. type "Speak" and id "a1" give "Speak / a1".
     */
    val tag: String
        get() = "$type / $messageId"

    override fun toString(): String {
        return "Header(type='$type', messageId=$messageId, dialogRequestId=$dialogRequestId)"
    }

    companion object {
        const val EXTRA_DIALOG_REQUEST_ID = "dialogRequestId"
    }
}
