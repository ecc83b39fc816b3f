package app.beehive.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the fields of DownloadContent, dlc has no default value, so every construction of
 * BuyDlcResp must supply one.
 */
data class BuyDlcResp(@c_2("dlc") val dlc: DownloadContent) {
  /**
   * Every field defaults to an empty string or zero, so DownloadContent can be built with no
   * arguments.
   */
  data class DownloadContent(
    @c_2("id") val id: String = "",
    @c_2("name") val name: String = "",
    @c_2("sub_name") val subName: String = "",
    @c_2("hash_key") val hashKey: String = "",
    @c_2("dlc_type") val dlcType: String = "",
    @c_2("content_type") val contentType: Int = 0,
    @c_2("url") val url: String = "",
    @c_2("language_type") val languageType: Int = 0,
    @c_2("expire_type") val expireType: Int = 0,
    @c_2("desc") val desc: String = "",
    @c_2("download_cnt") val downloadCnt: Int = 0,
    @c_2("img_url") val imgUrl: String = "",
    @c_2("badge_url") val badgeUrl: String = "",
    @c_2("sample_url") val sampleUrl: String = "",
    @c_2("type") val type: String = "",
  )
}
