package app.home.contents

import analytics2.AnalyticsLogger
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.action.ActionLink
import app.dialog2.findActivity
import app.drive2.DriveStartViewModel
import app.drive2.DriveStartViewModel.StartScreen
import app.home.bottomsheet.HomeWorkPlaceContent
import app.home.bottomsheet.HomeWorkPlaceContentLoading
import app.home.bottomsheet.MusicContent
import app.home.bottomsheet.RecentDestinationContent
import app.home.bottomsheet.RecentDestinationContentError
import app.home.bottomsheet.RecentDestinationContentLoading
import app.home.bottomsheet.TopBannerActiveContent
import app.home.bottomsheet.TopBannerAlertContent
import app.home.bottomsheet.TopBannerDefaultContent
import app.home.bottomsheet.TopBannerInUseContent
import app.home.bottomsheet.TopBannerLoading
import app.home.bottomsheet.TopBannerVerticalAdContent
import app.home.state.Banner
import app.home.state.HomeWorkState
import app.home.state.MusicState
import app.home.state.RecentDestinationState
import app.home.ui.HomeViewModel
import app.home.viewmodel.SearchBarViewModel
import app.home2.HomeType
import app.navigation.ScreenNavigator
import app.place.PlaceInfo
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.util.PlaceUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import teltevio.referrer.ReferrerType

/**
 * The home sheet's contents, top to bottom: the top banner, home and work, recent destinations
 * and the music hints, each drawn from [homeViewModel]'s state.
 *
 * A long press on home, work or a recent destination goes to [onDestinationLongPress] with the
 * place's id ("_home", "_work" or the beehive id); without one, a saved place opens its edit
 * screen and any other place the bookmark screen.
 */
@Composable
fun HomeContentsScreen(
    homeViewModel: HomeViewModel,
    scrollState: Flow<Any?>,
    onDestinationLongPress: ((String, PlaceInfo) -> Unit)? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The main screen's own view models, shared with its activity.
    val activity = context.findActivity() as ComponentActivity
    val pageViewModel: PageNavigationViewModel = koinViewModel(viewModelStoreOwner = activity)
    val driveStartViewModel: DriveStartViewModel = koinViewModel(viewModelStoreOwner = activity)
    val searchBarViewModel: SearchBarViewModel = koinViewModel(viewModelStoreOwner = activity)
    val actionLink: ActionLink = koinInject()
    val navigator: ScreenNavigator = koinInject()
    val bookmarkLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        homeViewModel.reloadDestinations()
    }

    val topBanner by homeViewModel.homeTopBannerContent.collectAsState()
    val homeWork by homeViewModel.homeHomeWorkContent.collectAsState()
    val recently by homeViewModel.homeRecentlyContent.collectAsState()
    val music by homeViewModel.homeMusicContent.collectAsState()

    val processLink = { link: String? ->
        if (!link.isNullOrEmpty()) {
            actionLink.process(context, Uri.parse(link))
        }
    }
    val longPress = onDestinationLongPress ?: { id: String, place: PlaceInfo ->
        scope.launch {
            val destination = homeViewModel.getDestinationModel(id, place)
            if (destination.destinationId != null) {
                navigator.moveDestinationEditScreen(destination, activity = context.findActivity(), reqCode = 0)
            } else {
                PlaceUtil.launchBookmark(context, bookmarkLauncher, place, null, "longpress_home")
            }
        }
        Unit
    }
    val routeTo = { place: PlaceInfo?, type: HomeType ->
        if (place != null) {
            val entryPoint = if (type == HomeType.HOME) AnalyticsLogger.EntryPoint.HOME_HOME else AnalyticsLogger.EntryPoint.HOME_WORK
            pageViewModel.moveRoutePage(place, entryPoint)
        } else {
            homeViewModel.checkIfUserHasHomeOrWorkAtKakaoT(type)
        }
        Unit
    }
    val driveTo = { place: PlaceInfo?, startScreen: StartScreen ->
        if (place != null) {
            driveStartViewModel.startDriveDirect(place, yugoDisabled = false, startScreen = startScreen)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        when (val banner = topBanner) {
            null, Banner.ErrorBanner -> TopBannerLoading()
            Banner.EmptyBanner -> TopBannerDefaultContent()
            is Banner.AlertBanner -> TopBannerAlertContent(
                model = banner,
                removeAction = { homeViewModel.removeAlertBanner(banner.id) },
                action = { processLink(banner.landingUrl) },
            )
            is Banner.VerticalAdBanner -> TopBannerVerticalAdContent(banner.verticalBanner) {
                processLink(banner.verticalBanner.landingUrl)
            }
            is Banner.VerticalActiveBanner -> TopBannerActiveContent(
                model = banner,
                bannerClickAction = { processLink(banner.landingUrl) },
                driveBtnClickAction = { driveTo(banner.place, StartScreen.HOME) },
            )
            is Banner.VerticalInUseBanner -> TopBannerInUseContent(
                model = banner,
                reloadBannerContent = { homeViewModel.reloadHomeTopBannerContents() },
                action = { processLink(banner.landingUrl) },
            )
        }

        when (val content = homeWork) {
            HomeWorkState.Empty -> HomeWorkPlaceContentLoading()
            is HomeWorkState.HomeWork -> HomeWorkPlaceContent(
                content = content,
                homeClickAction = { routeTo(content.home, HomeType.HOME) },
                homeDoubleClickAction = { driveTo(content.home, StartScreen.HOME) },
                homeLongClickAction = { content.home?.let { longPress("_home", it) } },
                workClickAction = { routeTo(content.work, HomeType.WORK) },
                workDoubleClickAction = { driveTo(content.work, StartScreen.HOME) },
                workLongClickAction = { content.work?.let { longPress("_work", it) } },
                bannerClickAction = { _, url -> processLink(url?.toString()) },
            )
        }

        when (val content = recently) {
            RecentDestinationState.Loading -> RecentDestinationContentLoading()
            RecentDestinationState.Error -> RecentDestinationContentError {
                homeViewModel.reloadRecentDestinations()
            }
            RecentDestinationState.Empty -> Unit
            is RecentDestinationState.RecentDestination -> RecentDestinationContent(
                recentDestinations = content.recentDestinations,
                isExpanded = content.isMoreExpanded,
                expendBtnClickAction = { homeViewModel.showMoreRecentDestinations() },
                fullListBtnClickAction = { navigator.moveRecentDestinationScreen(context) },
                clickAction = { _, destination ->
                    pageViewModel.moveRoutePage(destination.placeInfo, AnalyticsLogger.EntryPoint.MAIN)
                },
                doubleClickAction = { _, destination -> driveTo(destination.placeInfo, StartScreen.RECENT) },
                longClickAction = { _, destination ->
                    longPress(destination.beehiveId ?: destination.name, destination.placeInfo)
                },
                moreBtnClickAction = { navigator.moveRecentDestinationScreen(context) },
                bannerClickAction = { _, action -> processLink(action) },
            )
        }

        val musicContent = music
        if (musicContent is MusicState.MusicContent && musicContent.musicContents.isNotEmpty()) {
            MusicContent(
                musicList = musicContent.musicContents,
                refreshAction = { homeViewModel.reloadMusicContents() },
                teltevioAction = { searchBarViewModel.teltevioBtnClicked(ReferrerType.MEDIA_BUTTON) },
                itemClickAction = { voice -> homeViewModel.sendCustomEvent(voice) },
            )
        }
    }
}
