/*
 * Groups stored app settings as PrefValue properties, one per key, typed as String, Int, Boolean
 * or Long, plus clear(). Callers read and write each setting through its own PrefValue, not
 * through methods on this interface.
 */
package app.data.api

import app.preference.PrefValue

/**
 * 단순히 App 정보 복원을 위한 provider
 */
interface LocalPreferences {
    fun clear()

    val saveTextPlanData: PrefValue<String>

    val testWebUrl: PrefValue<String>

    val testMinDiskSize: PrefValue<Int>

    val searchCount: PrefValue<Int>

    val cachedSplash: PrefValue<String>

    val selectCarIndex: PrefValue<Int>

    val cctvEnabled: PrefValue<Boolean>

    val mapTrafficLineEnabled: PrefValue<Boolean>

    val mapSkyViewEnabled: PrefValue<Boolean>

    val mapMyPlaceMarkerEnabled: PrefValue<Boolean>

    val lastFrontPopupId: PrefValue<Int>

    val isShowMapPlaceDeletePopup: PrefValue<Boolean>

    val subMenuPageSaveData: PrefValue<String>

    // 장소 목록 정렬
    val placeListSortOrderSaveData: PrefValue<String>
    val skipBannerTypeName: PrefValue<String>

    val trendPageViewCount: PrefValue<Int>

    val isVisitFirstCarOwnerPage: PrefValue<Boolean>

    /**
     * This one is a Long, unlike the other skip settings, which are Strings.
     */
    val skipBannerClickTime: PrefValue<Long>

    val skipErrorReportRemindName: PrefValue<String>

    val showMyPlaceShowToolTip: PrefValue<Boolean>

    val showLocationToolTip: PrefValue<Boolean>

    val showSearchNearbyTooltipCount: PrefValue<Int>
}
