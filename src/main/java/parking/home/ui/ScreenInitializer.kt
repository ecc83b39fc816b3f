/*
 * Runs the home screen startup sequence. It stops early if an unpaid-screen redirect is pending.
 * While initialized is true, it tries the deep link and falls back to the current filter. It then
 * fetches pass info, searches near the GPS position and sends a page view. Finally it clears the
 * one-shot state and starts background checks.
 */
package parking.home.ui

import app.bootstrap.AppHolder
import app.parking.deeplink.DeepLink
import app.parking.filter.FilterState2.FilterWithLocation
import app.parking.tracking.ParkingEventTracker
import parking.log.ParkingLogger

internal suspend fun ParkingHomeViewModel.initialize() {
    val willRedirect = redirectUnpaidScreenIfNeeded()
    if (willRedirect) return
    ParkingLogger.w("initialize deepLink:$deepLink errorMessage:$errorMessage")
    val location = AppHolder.delegate.location
    val wgsPoint = location.currentGpsPoint()
    // 딥링크를 처리하지 못한 경우 현재 필터를 적용
    when {
        initialized -> {
            val deeplinkHandled = handleDeepLink(deepLink)
            if (!deeplinkHandled) {
                applyFilter(FilterWithLocation(null, "", filterState.value.filter))
            }
        }
    }
    fetchPassUserInfo(false)
    // Nearby search is skipped for a CarSelected deep link or when there is no GPS fix; the WGS84
    // point is converted because searchNearby takes KATEC x and y.
    if (deepLink !is DeepLink.CarSelected && wgsPoint != null) {
        val katec = location.wgs84ToKatec(wgsPoint.latitude, wgsPoint.longitude)
        searchNearby(katec.x, katec.y)
    }
    // The deep link ref is sent only when _pushHandled is false.
    ParkingEventTracker.sendPageViewHome(filterState.value.filter, if (_pushHandled) null else deepLink?.ref)
    // Cleared after the page view so it still sees the deep link; later calls then skip deep-link
    // handling.
    initialized = false
    deepLink = null
    handleErrorMessage()
    if (isNaviApp) {
        launchPassStatusCheck()
    }
    launchSeasonRefresh()
}
