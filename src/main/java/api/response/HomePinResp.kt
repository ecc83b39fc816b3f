/*
 * Gson maps a home reply: a pin list, each pin with a coordinate, icon pair, optional tag and
 * description, plus an optional banner and category.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Banner and category are nullable, so a reply without them still maps, while pins is declared
 * non-null.
 */
data class HomePinResp(
    @SerializedName("pins") val pins: List<PinResp>,
    @SerializedName("banner") val banner: BannerResp?,
    @SerializedName("category") val category: CategoryResp?
) {
    data class PinResp(
        @SerializedName("open") val open: Boolean,
        @SerializedName("title") val title: String,
        @SerializedName("action") val action: String,
        @SerializedName("point") val point: PointResp,
        @SerializedName("tag") val tag: TagResp?,
        @SerializedName("icon") val icon: IconResp,
        @SerializedName("description") val description: String?
    ) {
        data class IconResp(
            @SerializedName("circle") val circle: String,
            @SerializedName("pin") val pin: String
        )

        data class TagResp(
            @SerializedName("text") val text: String,
            @SerializedName("color") val color: String
        )
    }

    /**
     * Latitude and longitude are read from JSON numbers into Double.
     */
    data class PointResp(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lng: Double
    )

    data class BannerResp(
        @SerializedName("text") val text: String,
        @SerializedName("action") val action: String
    )

    /**
     * Unlike the other action fields, action here is nullable, so a category may carry only its
     * code.
     */
    data class CategoryResp(
        @SerializedName("code") val code: Int,
        @SerializedName("action") val action: String?
    )
}
