/*
 * Gson maps a response carrying only the import_url string onto this class.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class ExportTagResp(

    @SerializedName("import_url")
    val importUrl: String = ""
)
