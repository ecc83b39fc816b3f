/*
 * Gson request body naming one tag; beehive_delete is false unless the caller sets it.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class DeleteTagParams(
    @SerializedName("tag") val tag: String,
    @SerializedName("beehive_delete")
    val beehiveDelete: Boolean = false
)
