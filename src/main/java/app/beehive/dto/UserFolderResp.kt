package app.beehive.dto

/**
 * totalCount comes from its own field and is not derived from folders.size.
 */
data class UserFolderResp(
    @json.SerializedName("folders") val folders: List<FolderResp>,
    @json.SerializedName("folder_count") val totalCount: Int
) {
    data class FolderResp(
        @json.SerializedName("folder_name") val name: String,
        @json.SerializedName("favorite_count") val count: Int
    )
}
