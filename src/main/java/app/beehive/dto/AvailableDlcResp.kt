/*
 * Maps a JSON response, through Gson field names, that reports a downloadable content item, a
 * message and a use flag; the item is nullable, so callers must handle its absence.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class AvailableDlcResp(
    @SerializedName("dlc")
    val dlc: DownloadContent?,
    @SerializedName("message")
    val message: String,
    @SerializedName("use")
    val use: Boolean
) {
    /**
     * Every property has a default, so Kotlin generates a no-argument constructor; Gson can build
     * the object through it, leaving an empty string or zero for any field absent from the JSON.
     */
    data class DownloadContent(
        @SerializedName("badge_url")
        val badgeUrl: String = "",
        @SerializedName("content_type")
        val contentType: Int = 0,
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("dlc_type")
        val dlcType: String = "",
        @SerializedName("download_cnt")
        val downloadCnt: Int = 0,
        @SerializedName("expire_type")
        val expireType: Int = 0,
        @SerializedName("hash_key")
        val hashKey: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("img_url")
        val imgUrl: String = "",
        @SerializedName("language_type")
        val languageType: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("sample_url")
        val sampleUrl: String = "",
        @SerializedName("sub_name")
        val subName: String = "",
        @SerializedName("type")
        val type: String = "",
        @SerializedName("url")
        val url: String = "",
    )
}
