/*
 * Callbacks the home package's views call for action links, route and driving requests, saved
 * places, recent destinations and music content, so one implementer can handle them all.
 */
package app.home.action

import analytics2.AnalyticsLogger
import android.net.Uri
import app.place.PlaceInfo

interface HomeActionListener {
    fun clickEventActionLink(pageName: String, link: Uri)
    fun processActionLink(link: Uri)
    fun impressionActionLink(pageName: String, link: Uri)
    fun showRouteScreen(placeInfo: PlaceInfo, logType: AnalyticsLogger.EntryPoint)
    fun driveDirectDestination(placeInfo: PlaceInfo)
    /**
     * beehiveId and lastDriveDate are nullable, so a caller can pass null for either.
     */
    fun addOrEditMyPlace(beehiveId: String?, placeInfo: PlaceInfo, lastDriveDate: String?)
    fun moveRecentDestinationScreen()
    fun reloadRecentDestinations()
    fun registerHome()
    fun registerWork()
    fun showMoreRecentDestinations()
    fun clickMusicContent(voice: String)
    fun clickMusicContentSearch()
    fun reloadMusicContents()
}
