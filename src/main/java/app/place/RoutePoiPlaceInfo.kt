/*
 * Immutable data model for one place on a route: it wraps a PlaceInfo together with its display
 * data. The nested types are plain value holders, and some are reused, such as Text in four lists
 * and PopupDesc in two places. Every top-level property except placeInfo, confirmId and guideList
 * may be null.
 */
package app.place

import app.data.GuideLocation

/**
 * As a data class, equals and copy() cover all seventeen properties; copy() is shallow, so the
 * copies share the same lists.
 */
data class RoutePoiPlaceInfo(
    val placeInfo: PlaceInfo,
    val badgeList: List<String>?,
    val benefitList: List<Benefit>?, // 优惠列表
    val bubbleInfo: BubbleInfo?, // 气泡信息
    val confirmId: String,
    val descMainList: List<Text>?, // 主描述列表
    val descSubList: List<Text>?, // 次描述列表
    val distance: Int?, // 距离
    val feature: String?, // 特征
    val guideList: List<GuideLocation>, // 引导列表
    val pinType: String?,
    val placeActionLink: String?,
    val popupInfo: PopupInfo?, // 弹窗信息
    val price: Int?, // 价格
    val recommend: Int?, // 推荐度
    val symbol: String?, // 符号
    val tagList: List<String>? // 标签列表
) {
    /**
     * Each colour is a raw string paired with a Dark variant, and every field is optional.
     */
    data class Benefit(
        val backgroundColor: String?,
        val backgroundColorDark: String?,
        val fontColor: String?,
        val fontColorDark: String?,
        val text: String?
    )

    data class BubbleInfo(
        val badge: Badge?,
        val feature: String?,
        val score: Double?,
        val symbol: String?,
        val textList: List<Text>?
    ) {
        /**
         * Unlike BubbleInfo's own fields, every Badge field is required.
         */
        data class Badge(
            val backgroundColor: String,
            val isBold: Boolean,
            val text: String,
            val textColor: String
        )
    }

    /**
     * Shared by PopupInfo.featureList and Desc.descLabel; only strokeColor is optional.
     */
    data class PopupDesc(
        val backgroundColor: String,
        val fontColor: String,
        val strokeColor: String?,
        val text: String
    )

    data class PopupInfo(
        val descList: List<Desc>?,
        val featureList: List<PopupDesc>?,
        val symbol: String?,
        val tel: String?
    ) {
        data class Desc(
            val descLabel: PopupDesc?,
            val textList: List<Text>?
        )
    }

    /**
     * A single text item with an optional style, used by descMainList, descSubList,
     * BubbleInfo.textList and Desc.textList.
     */
    data class Text(
        val style: String?,
        val text: String?
    )
}
