/*
 * Gson model of a verify reply holding a boolean result and a cause string; its toString prints
 * the name VerifyResultRespModel.
 */
package app.payment7

import com.google.gson.annotations.SerializedName

data class VerifyResult(
    @SerializedName("cause")
    val cause: String,
    @SerializedName("result")
    val result: Boolean
) {
    override fun toString(): String {
        return "VerifyResultRespModel(cause=$cause, result=$result)"
    }
}
