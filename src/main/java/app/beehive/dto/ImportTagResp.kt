/*
 * Gson maps a response carrying only the tag_name string onto this class.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class ImportTagResp(

    @SerializedName("tag_name")
    val tagName: String = ""
)
