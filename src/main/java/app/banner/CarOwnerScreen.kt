package app.banner

import android.content.res.Configuration
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.analytics4.UsageEventSender
import app.carinsurance.CarControlEvent
import app.carinsurance.CatalogItem
import app.carinsurance.ScreenState
import app.carowner.banner.CarOwnerFloatingBannerContent
import app.fenvovo.AdPlacement
import app.navigation.ScreenNavigator
import driveinfo.ui.DriveInfoViewModel
import kotlinx.coroutines.launch
import navi.health.popup.HealthCheckViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The car-owner home: the banner list built from [HomeViewModel]'s state, the floating banner over
 * it, and the screen events (scrolls and moves to other screens) handled one at a time.
 */
@Composable
fun CarOwnerScreen(
    homeViewModel: HomeViewModel = koinViewModel(),
    driveInfoViewModel: DriveInfoViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    healthCheckViewModel: HealthCheckViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    usageEventSender: UsageEventSender = koinInject(),
    screenNavigator: ScreenNavigator = koinInject(),
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val screenState = rememberCarOwnerScrollController()
    val screenStateHolder = rememberUpdatedState(screenState)
    val isPortrait = rememberUpdatedState(
        LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE,
    )
    val homeState = homeViewModel.homeState.collectAsState()
    val successState = remember {
        derivedStateOf { homeState.value.success ?: EMPTY_SUCCESS }
    }

    // Usage time on pause, health check and reload on resume.
    val lastResumeTime = remember { mutableStateOf(System.currentTimeMillis()) }
    val isReloadRequired = remember { mutableStateOf(false) }
    DisposableEffect(lifecycleOwner) {
        val observer = CarOwnerLifecycleObserver(
            healthCheckViewModel, lastResumeTime, isReloadRequired, homeViewModel, usageEventSender,
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    LaunchedEffect(homeViewModel) {
        homeViewModel.event.collect { event ->
            carOwnerEffectHandler(
                event, successState, isPortrait, screenStateHolder, context,
                usageEventSender, screenNavigator, driveInfoViewModel, homeViewModel,
            )
        }
    }

    // Page views of the list's sections and of the car-info cards, each sent once.
    val sentSlots = remember { mutableStateMapOf<BannerSlot, Boolean>() }
    val sentCarInfo = remember { mutableStateMapOf<CarServiceAction, Boolean>() }
    LaunchedEffect(successState.value) {
        val collector = ScreenPageViewCollector(successState.value, isPortrait, sentSlots, usageEventSender)
        snapshotFlow(ScreenVisibleRangeProvider(screenState)).collect { collector(it) }
    }
    val carInfoBanner = successState.value.carInfoBanner
    LaunchedEffect(carInfoBanner) {
        if (carInfoBanner !is ScreenState.DefaultState) return@LaunchedEffect
        val tracker = CarInfoBannerTracker(carInfoBanner, sentCarInfo, usageEventSender)
        snapshotFlow(CarInfoBannerRangeProvider(isPortrait, screenState)).collect { tracker(it) }
    }

    val bizboardView = rememberBizboardView(AdPlacement.CAR_OWNER) {
        usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_BIZ_BOARD)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        when (val state = homeState.value) {
            is HomeViewModel.HomeState.Success -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = screenState.screenListState,
                    content = CarOwnerListBuilder(
                        state = state,
                        onTopBanner = { item ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_TOP_BANNER)
                            screenNavigator.moveCremoteActivity(context, item.actionLinkUri, false)
                        },
                        screenState = screenState,
                        onCarControl = { event ->
                            when (event) {
                                CarControlEvent.CarControlAction.MyCarClick,
                                is CarControlEvent.CarSelectionEvent.CarSelectClick -> {
                                    usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_INFO_MY_CAR_SELECT_CAR)
                                    scope.launch { carSelectDialogLauncher(context, homeViewModel, driveInfoViewModel) }
                                }
                                else -> homeViewModel.onCarControl(event)
                            }
                        },
                        useCompactLayout = isPortrait.value,
                        onCatalogItemClick = { item -> onCatalogItemClick(item, homeViewModel, usageEventSender, screenNavigator, context) },
                        onStationClick = {
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_ELECTRO_STATION_ITEM)
                            homeViewModel.navigateVerticalScreen("CAR_ELECTRO")
                        },
                        onEvbeLioAction = {
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_ELECTRO_STATION_MORE)
                            homeViewModel.navigateVerticalScreen("CAR_ELECTRO")
                        },
                        onSaleRankingGroupClick = { group ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_RANKING_MORE)
                            homeViewModel.expandCarRankingItem(group.id)
                        },
                        onSaleRankingItemClick = { _, item ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_RANKING_ITEM)
                            homeViewModel.showWebScreen(item.webViewUrl)
                        },
                        onSaleRankingItemSelected = {
                            screenNavigator.moveCheckElectroSubsidyScreen(context)
                        },
                        onSaleRankingTabSelected = { group ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_RANKING_TAB)
                            homeViewModel.selectCarRankingTab(group)
                        },
                        onRealtimeCarAction = { _, item ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_CAR_SALES_ITEM)
                            homeViewModel.showWebScreen(item.webUrl)
                        },
                        onElectroSubsidyClick = { item ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_ELECTRO_SUBSIDY_ITEM)
                            homeViewModel.showWebScreen(item.landingWebUrl)
                        },
                        cardViewState = bizboardView,
                    ),
                )
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    CarOwnerFloatingBannerContent(
                        state = state.floatingBanner,
                        onClickInUse = { items ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_IN_USE_BANNER)
                            homeViewModel.showInUseItems(items)
                        },
                        onClickScroll = { scroll ->
                            usageEventSender.sendEvent(UsageEventSender.ActionType.CLICK_SCROLL_BANNER)
                            homeViewModel.hideScrollBanner()
                            screenNavigator.moveCremoteActivity(context, Uri.parse(scroll.actionLinkUrl), false)
                        },
                    )
                }
            }

            HomeViewModel.HomeState.Loading ->
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))

            // A failed load is tried again on the next resume.
            HomeViewModel.HomeState.Error -> SideEffect { isReloadRequired.value = true }
        }
    }
}

/** A catalog entry opens its vertical, its web page, or its action link. */
private fun onCatalogItemClick(
    item: CatalogItem,
    homeViewModel: HomeViewModel,
    usageEventSender: UsageEventSender,
    screenNavigator: ScreenNavigator,
    context: android.content.Context,
) {
    usageEventSender.sendEventMeta(
        if (item.ad) UsageEventSender.ActionType.CLICK_CATALOG_AD else UsageEventSender.ActionType.CLICK_CATALOG,
        mapOf("id" to item.id.toString()),
    )
    val url = item.landingInfo.url
    when (item.landingType) {
        CatalogItem.LandingType.PRODUCTION -> homeViewModel.navigateVerticalScreen(item.verticalCode)
        CatalogItem.LandingType.WEBVIEW, CatalogItem.LandingType.WEBBROWSER -> url?.let { homeViewModel.showWebScreen(it) }
        CatalogItem.LandingType.ACTION_LINK -> url?.let { screenNavigator.moveCremoteActivity(context, Uri.parse(it), false) }
    }
}

/** Stands for the list before the first state arrives: no slot loaded yet. */
private val EMPTY_SUCCESS = HomeViewModel.HomeState.Success(null, null, null, null, null, null, null, null)
