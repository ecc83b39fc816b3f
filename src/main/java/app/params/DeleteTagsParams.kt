/*
 * Gson request body sending a list under key tags, though the property is named tag;
 * beehive_delete defaults to false.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class DeleteTagsParams(
    @SerializedName("tags") val tag: List<String>,
    @SerializedName("beehive_delete")
    val beehiveDelete: Boolean = false
)
