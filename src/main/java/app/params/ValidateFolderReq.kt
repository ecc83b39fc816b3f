package app.params

import com.google.gson.annotations.SerializedName

/**
 * Request body carrying a folder name, serialized by Gson under the key folder_name.
 */
data class ValidateFolderReq(
    @SerializedName("folder_name") val name: String
)
