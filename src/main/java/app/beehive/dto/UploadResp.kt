/*
 * Holds the Gson-parsed result of an upload: file size and URL.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class UploadResp(
    @SerializedName("file_size") val fileSize: Int = 0,
    @SerializedName("url") val url: String = "",
)
