/*
 * Models the JSON reply to a DLC purchase for Gson: one dlc object whose snake_case keys map to
 * camelCase properties.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class BuyDlcResp(@SerializedName("dlc") val dlc: DownloadContent) {
  /**
   * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps the
   * empty string or zero for any key absent from the JSON.
   */
  data class DownloadContent(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("sub_name") val subName: String = "",
    @SerializedName("hash_key") val hashKey: String = "",
    @SerializedName("dlc_type") val dlcType: String = "",
    @SerializedName("content_type") val contentType: Int = 0,
    @SerializedName("url") val url: String = "",
    @SerializedName("language_type") val languageType: Int = 0,
    @SerializedName("expire_type") val expireType: Int = 0,
    @SerializedName("desc") val desc: String = "",
    @SerializedName("download_cnt") val downloadCnt: Int = 0,
    @SerializedName("img_url") val imgUrl: String = "",
    @SerializedName("badge_url") val badgeUrl: String = "",
    @SerializedName("sample_url") val sampleUrl: String = "",
    @SerializedName("type") val type: String = "",
  )
}
