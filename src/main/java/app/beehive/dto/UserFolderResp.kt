/*
 * Gson-parsed folder listing: each folder's name and favorite count, plus a total read from
 * folder_count rather than counted.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class UserFolderResp(
    @SerializedName("folders") val folders: List<FolderResp>,
    @SerializedName("folder_count") val totalCount: Int
) {
    data class FolderResp(
        @SerializedName("folder_name") val name: String,
        @SerializedName("favorite_count") val count: Int
    )
}
