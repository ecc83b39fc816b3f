/*
 * Handles a click on a keyword search result through SearchMarkerController. A negative index
 * marks an ordinary result, which is tracked and then routed by whether the POI has a package
 * item; zero or more means a guide marker click.
 */
package search.keyword

import app.charger.SearchMarkerController
import app.charger.getMetaString
import app.config.server.KatecPoint
import app.search2.PoiItem
import app.util.DensityUtils

/**
 * 검색 결과 POI 클릭 시 마커 클릭을 처리하는 람다 함수
 * index가 0 이상이면 가이드 마커 클릭으로 처리
 */
internal class SearchResultClickAction(
    private val index: Int,
    private val fragment: SearchByKeywordFragment,
    private val poi: PoiItem,
    private val position: Int,
    private val isZoomMode: Boolean,
    private val isSheetFlag: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (this.index < 0) {
            val tracker = fragment.getTracker()
            val keyword = this.poi.keyword
            // The reported order is one-based, so position 0 is sent as "1"; a null keyword is
            // sent as an empty string.
            tracker.trackSearchEvent(
                "공통_검색결과",
                "공통_검색결과_POI클릭",
                keyword ?: "",
                mapOf(Pair("id", this.poi.name)),
                mapOf(Pair("order", (this.position + 1).toString())),
                false
            )
            // Package POIs record a usage start time; plain POIs report usage time instead.
            if (this.poi.hasPackageItem()) {
                fragment.usageStartTime = System.currentTimeMillis()
                val meta = fragment.getSearchBar().searchMeta
                val metaString = if (meta != null) getMetaString(meta, fragment.requireContext()) else null
                // 메타 문구가 있으면 12dp, 없으면 52dp
                val offsetDp = if (metaString != null && metaString.length != 0) 12 else 52
                val mapController = fragment.getMapController()
                val requireContext = fragment.requireContext()
                // The dp offset becomes pixels for this device.
                val dpToPx = DensityUtils.dpToPx(requireContext, offsetDp)
                var isShowing = false
                // In zoom mode the sheet counts as hidden without asking the handler.
                if (!this.isZoomMode) {
                    isShowing = fragment.bottomSheetHandler.isShowing(this.isSheetFlag)
                }
                SearchMarkerController.onClickWithPackageMarker(mapController, this.position, this.poi, dpToPx, isShowing, fragment.getTracker())
                return
            }
            fragment.reportUsageTime()
            // Pins are re-added from the view model's search marker items first.
            fragment.getMapController().addPinMarkers(fragment.getViewModel().searchMarkerItems)
            val mapController2 = fragment.getMapController()
            var isShowing2 = false
            if (!this.isZoomMode) {
                isShowing2 = fragment.bottomSheetHandler.isShowing(this.isSheetFlag)
            }
            // The view model's zoom-level flag is passed only in zoom mode.
            SearchMarkerController.onClickMarker(mapController2, this.position, this.poi, false, KatecPoint(0, 0), isShowing2, if (this.isZoomMode) fragment.getViewModel().changeZoomLevel else false)
            return
        }
        // Guide clicks query the sheet state regardless of zoom mode.
        SearchMarkerController.onClickGuideMarker(fragment.getMapController(), this.position, this.index, this.poi, false, KatecPoint(0, 0), fragment.bottomSheetHandler.isShowing(this.isSheetFlag))
    }
}
