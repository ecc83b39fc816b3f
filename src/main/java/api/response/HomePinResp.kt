package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * pins must always be given, while banner and category may be null.
 */
data class HomePinResp(
    @c_2("pins") val pins: List<PinResp>,
    @c_2("banner") val banner: BannerResp?,
    @c_2("category") val category: CategoryResp?
) {
    /**
     * Only tag and description are nullable; point and icon must be present.
     */
    data class PinResp(
        @c_2("open") val open: Boolean,
        @c_2("title") val title: String,
        @c_2("action") val action: String,
        @c_2("point") val point: PointResp,
        @c_2("tag") val tag: TagResp?,
        @c_2("icon") val icon: IconResp,
        @c_2("description") val description: String?
    ) {
        data class IconResp(
            @c_2("circle") val circle: String,
            @c_2("pin") val pin: String
        )

        data class TagResp(
            @c_2("text") val text: String,
            @c_2("color") val color: String
        )
    }

    /**
     * Coordinates are plain doubles with no range check here.
     */
    data class PointResp(
        @c_2("lat") val lat: Double,
        @c_2("lng") val lng: Double
    )

    data class BannerResp(
        @c_2("text") val text: String,
        @c_2("action") val action: String
    )

    data class CategoryResp(
        @c_2("code") val code: Int,
        @c_2("action") val action: String?
    )
}
