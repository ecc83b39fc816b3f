/*
 * Gson body carrying a folder's old_name and new_name.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class UpdateFolderReq(
    @SerializedName("old_name") val old: String,
    @SerializedName("new_name") val new: String)
