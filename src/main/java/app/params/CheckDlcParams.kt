/*
 * Gson request body holding one id string that callers may leave at its default.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class CheckDlcParams(
    @SerializedName("id")
    val id: String = ""
)
