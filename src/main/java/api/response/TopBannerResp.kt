/*
 * Holds the JSON shape of a top banner, converted field for field into app.lanrenia.TopBanner. Two
 * property names differ from their JSON keys: key_img_url feeds imageUrl and landing_url feeds
 * actionLinkUrl.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class TopBannerResp(
    @SerializedName("id")
    val id: Long,
    @SerializedName("key_img_url")
    val imageUrl: String?,
    @SerializedName("landing_url")
    val actionLinkUrl: String,
    @SerializedName("product_code")
    val productCode: String?,
    @SerializedName("sign_up_banner_type")
    val signUpBannerType: String?,
    @SerializedName("sub_title")
    val subTitle: String,
    @SerializedName("title")
    val title: String,
) {
    /**
     * Nullable fields stay null in the domain object, with no defaults filled in.
     */
    fun toDomain(): app.lanrenia.TopBanner {
        return app.lanrenia.TopBanner(
            id = id,
            imageUrl = imageUrl,
            actionLinkUrl = actionLinkUrl,
            productCode = productCode,
            signUpBannerType = signUpBannerType,
            subTitle = subTitle,
            title = title,
        )
    }
}
