package app.beehive.dto

/**
 * Constructor defaults are zero size and an empty url.
 */
data class UploadResp(
    @json.SerializedName("file_size") val fileSize: Int = 0,
    @json.SerializedName("url") val url: String = "",
)
