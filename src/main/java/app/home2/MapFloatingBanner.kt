/*
 * Immutable banner record holding an id, content text, a landing URL, an optional border colour, a
 * skip flag and a type from the nested enum.
 */
package app.home2

data class MapFloatingBanner(
    val id:String,
    val contents:String,
    val keyImgLandingUrl:String,
    val borderColor:String?,
    val skipAble:Boolean,
    val type:MapBannerType //<- Enum
) {
    /**
     * AFFORDANCE_BANNER
     * CAR_BANNER
     * RECALL_BANNER
     * PARKING_BANNER
     * INDOOR_BANNER
     * ELECTRIC_BANNER
     */
    enum class MapBannerType {
        /**
         * Six kinds; data-class equality includes type, so banners differing only in kind are
         * unequal.
         */
        AFFORDANCE_BANNER,CAR_BANNER,RECALL_BANNER,PARKING_BANNER,INDOOR_BANNER,ELECTRIC_BANNER
    }
}
