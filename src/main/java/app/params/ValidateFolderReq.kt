package app.params

import json.SerializedName

/**
 * The field is sent under the JSON key folder_name, not name.
 */
data class ValidateFolderReq(
    @SerializedName("folder_name") val name: String
)
