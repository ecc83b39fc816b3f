package app.data.api

import app.pref.PrefValue

/**
 * 단순히 App 정보 복원을 위한 provider
 */
interface LocalPreferences {
    fun clear()

    fun getSaveTextPlanData(): PrefValue<String?>

    fun getTestWebUrl(): PrefValue<String?>

    /**
     * The value is an Int, while DiskSpaceProvider.availableSpace is a Long, so convert before
     * comparing the two.
     */
    fun getTestMinDiskSize(): PrefValue<Int>

    fun getSearchCount(): PrefValue<Int>

    fun getCachedSplash(): PrefValue<String?>

    fun getSelectCarIndex(): PrefValue<Int>

    fun getCctvEnabled(): PrefValue<Boolean>

    fun getMapTrafficLineEnabled(): PrefValue<Boolean>

    fun getMapSkyViewEnabled(): PrefValue<Boolean>

    fun getMapMyPlaceMarkerEnabled(): PrefValue<Boolean>

    /**
     * The type allows null, so callers must treat null as a possible stored value.
     */
    fun getLastFrontPopupId(): PrefValue<Int?>

    fun isShowMapPlaceDeletePopup(): PrefValue<Boolean>

    fun getSubMenuPageSaveData(): PrefValue<String>

    // 장소 목록 정렬
    fun getPlaceListSortOrderSaveData(): PrefValue<String>
    /**
     * This string is nullable, unlike the sub-menu and sort-order strings above.
     */
    fun getSkipBannerTypeName(): PrefValue<String?>

    fun getTrendPageViewCount(): PrefValue<Int?>

    fun isVisitFirstCarOwnerPage(): PrefValue<Boolean>

    /**
     * The value is a nullable Long, so null must be handled before it is used in time arithmetic.
     */
    fun getSkipBannerClickTime(): PrefValue<Long?>

    fun getSkipErrorReportRemindName(): PrefValue<String?>

    fun getShowMyPlaceShowToolTip(): PrefValue<Boolean>

    fun getShowLocationToolTip(): PrefValue<Boolean>

    fun getShowSearchNearbyTooltipCount(): PrefValue<Int>
}
