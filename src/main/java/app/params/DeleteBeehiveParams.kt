/*
 * Gson request body whose only field, beehive_list, is a nullable list of strings with no default.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class DeleteBeehiveParams(
    @SerializedName("beehive_list")
    val beehiveList: List<String>?
)
