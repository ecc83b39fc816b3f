/*
 * Writes a status into a Gson JsonObject under the keys its SerializedName annotations use, with
 * value written first.
 */
package app.melneno

import com.google.gson.JsonObject

fun SignedTurnOnStatus.toSerialize() = JsonObject().apply {
    addProperty("value", value)
    // Object subtypes fall to else and write only value.
    when (this@toSerialize) {
        is SignedTurnOnStatus.Unsigned -> {
            addProperty("nomore", nomore)
        }
        is SignedTurnOnStatus.SignedTurnOnVerifyFailed -> {
            addProperty("serverMsg", serverMsg)
            addProperty("isUnpaidFail", isUnpaidFail)
        }
        else -> {
        }
    }
}
