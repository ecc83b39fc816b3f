/*
 * Answers home-screen actions by passing each one to a collaborator fetched from HomeFragment at
 * call time: its router, view models, trip helper or deep-link processor. Nothing is cached here.
 * Some calls go through requireActivity or viewLifecycleOwner, so those actions need an attached
 * fragment with a live view.
 */
package app.home.ui

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.place.PlaceInfo
import app.drive2.DriveStartViewModel.StartScreen
import app.home.action.HomeActionListener as Listener
import teltevio.referrer.ReferrerType
import analytics2.AnalyticsLogger.EntryPoint
import app.home2.RouteLink
import kotlinx.coroutines.launch

class MainActionCallbacks(private val homeFragment: HomeFragment) : Listener {
    override fun showRouteScreen(placeInfo: PlaceInfo, logType: EntryPoint) {
        homeFragment.getMainRouter().moveRoutePage(placeInfo, logType)
    }
    override fun reloadRecentDestinations() {
        homeFragment.getHomeViewModel().reloadRecentDestinations()
    }
    override fun showMoreRecentDestinations() {
        homeFragment.getHomeViewModel().showMoreRecentDestinations()
    }
    /**
     * Registering home and registering work use the same view-model check and differ only in the
     * RouteLink they pass.
     */
    override fun registerHome() {
        homeFragment.getHomeViewModel().checkIfUserHasHomeOrWorkAtKakaoT(RouteLink.HOME)
    }
    override fun registerWork() {
        homeFragment.getHomeViewModel().checkIfUserHasHomeOrWorkAtKakaoT(RouteLink.WORK)
    }
    override fun driveDirectDestination(placeInfo: PlaceInfo) {
        // Starts driving straight to the place as a fresh start rather than a restart, tagged with
        // the RECENT start screen.
        homeFragment.getSafeDriveViewModel().startDriveDirect(placeInfo, isRestart = false, startScreen = StartScreen.RECENT)
    }
    override fun addOrEditMyPlace(beehiveId: String?, placeInfo: PlaceInfo, lastDriveDate: String?) {
        // Launches in the view lifecycle scope, so the coroutine is cancelled when the fragment's
        // view is destroyed.
        homeFragment.viewLifecycleOwner.lifecycleScope.launch {
            LongPressBookmarkHandler(homeFragment, beehiveId, placeInfo)
        }
    }
    override fun moveRecentDestinationScreen() {
        // Passes the nullable activity property, so the trip helper receives null if the fragment
        // is detached.
        homeFragment.getTripHelper().moveRecentDestinationScreen(homeFragment.activity)
    }
    override fun processActionLink(link: Uri) {
        // The link is processed against the host activity before the pin markers are reset.
        homeFragment.getDeepLinkProcessor().process(homeFragment.requireActivity(), link)
        homeFragment.resetPinMarkers()
    }
    override fun clickEventActionLink(pageName: String, link: Uri) {
        homeFragment.getDeepLinkProcessor().clickEvent(pageName, link)
    }
    override fun impressionActionLink(pageName: String, link: Uri) {
        homeFragment.getDeepLinkProcessor().impression(pageName, link)
    }
    override fun clickMusicContentSearch() {
        homeFragment.getSearchBarViewModel().teltevioBtnClicked(ReferrerType.MEDIA_BUTTON)
    }
    override fun clickMusicContent(voice: String) {
        homeFragment.getHomeViewModel().sendCustomEvent(voice)
    }
    override fun reloadMusicContents() {
        homeFragment.getHomeViewModel().reloadMusicContents()
    }
}
