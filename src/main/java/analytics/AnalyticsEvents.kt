/*
 * Sends search-screen analytics: each public function pairs one fixed event or page-view constant
 * with the default custom properties from ParkingEventTracker. The two item-click events also add
 * a place-name entry. The Analytics instance is resolved lazily, so nothing is injected until the
 * first send.
 */
package analytics

import app.bootstrap.KoinProvider
import app.parking.tracking.ParkingEventTracker
import app.parking.tracking2.Analytics
import org.koin.core.component.inject

object AnalyticsEvents: KoinProvider {
    /**
     * Resolved through Koin on the first access of analytics, not when the object is initialised.
     */
    private val analyticsLazy: Lazy<Analytics> = inject()

    private fun placeProperties(
        placeProps: String
    ) = mapOf("장소명" to placeProps)

    private val analytics
        get() = analyticsLazy.value

    /**
     * Map plus keeps the default properties and lets the place entry replace any default that has
     * the same key.
     */
    fun sendEventClickRecentItem(name: String) =
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.SearchAction.ClickRecentPlace,
            customProps = ParkingEventTracker.getDefaultCustomProps() + placeProperties(name)
        )

    fun sendEventClickSearchResultItem(name: String) =
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.SearchAction.ClickResultPlace,
            customProps = ParkingEventTracker.getDefaultCustomProps() + placeProperties(name)
        )

    fun sendEventNewPlaceReport() =
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.SearchAction.ClickReportNewPlace,
            customProps = ParkingEventTracker.getDefaultCustomProps()
        )

    fun sendEventNoSearchResultWithPopup() =
        analytics.sendEventMeta(
            event = Analytics.ScreenAction.SearchAction.NoPlaceInfo,
            customProps = ParkingEventTracker.getDefaultCustomProps()
        )

    fun sendPageViewSearch() =
        analytics.sendPageView(
            screen = Analytics.PageScreen.PARKING_SEARCH,
            customProps = ParkingEventTracker.getDefaultCustomProps()
        )

}
