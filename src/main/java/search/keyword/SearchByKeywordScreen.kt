/*
 * Composes the keyword search result screen: a lockable bottom-sheet scaffold with the result
 * list, an app bar and floating buttons over a transparent background, plus an input screen while
 * the search step is INPUT. State comes from the view models (sheet UI state, map tracking and
 * camera, package state), collected with lifecycle awareness. User actions go back through view
 * model calls or the navigation lambdas passed in. Effects keyed on the search step switch the
 * keyboard, the main bottom sheet and the map layers, and other effects forward sheet value events
 * and the swipe fraction to the controller. On disposal the main bottom sheet is shown again.
 */
package search.keyword

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.lambdas.SearchFABContent
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import app.dialog2.findActivity
import app.search2.PlaceCategory
import app.search2.SearchSuggestion
import app.guide.PoiAction
import app.guide.PoiAction as SearchActionEvent
import app.guide.SearchStep
import app.guide.isInput
import app.ui.scaffold.LockableBottomSheetScaffold
import app.drive.theme2.statusBarHeight
import app.jalvizo.model.AdBannerType as AdBannerConfig
import app.home.viewmodel.TeltevioViewModel
import app.placeinfo.PlaceInfoViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.navi.home.rememberAdBannerView
import org.koin.compose.koinInject
import app.toast.DialogUtil
import app.toast.toPx
import app.analytics3.TiaraTracker
import app.map.place.MapViewModel
import home.search.bottomsheet.SearchBottomSheetScreen
import home.search.bottomsheet.SearchBottomSheetViewModel
import home.search.bottomsheet.SearchResultBottomSheetController
import home.search.bottomsheet.SearchResultBottomSheetScaffoldContent

// -------------------------
// 검색 결과 화면 (SearchByKeywordScreen)
// -------------------------

@Composable
fun SearchByKeywordScreen(
    tiaraTracker: TiaraTracker = koinInject(),
    searchBarViewModel: TeltevioViewModel,
    searchViewModel: SearchViewModel2,
    inputViewModel: SearchViewModel,
    searchBottomSheetViewModel: SearchBottomSheetViewModel,
    mapViewModel: MapViewModel,
    mapBottomSheetViewModel: PlaceInfoViewModel,
    bottomSheetHandler: SearchResultBottomSheetController,
    onClickNearBy: (PlaceCategory) -> Unit,
    onBackPressed: () -> Unit,
    onClickMetaView: () -> Unit,
    moveToLocationSearch: () -> Unit,
    moveToSimpleSearch: (SimpleSearchActivity.SearchActionType) -> Unit,
    moveToParking: (SearchSuggestion) -> Unit,
    moveToTrend: (Intent) -> Unit
) {

    // 새 검색 결과가 오면 첫 번째 항목으로 패키지 상태를 갱신한다.
    fun eventFlowHandle(event: SearchActionEvent) {
        // Runs after searchViewModel.sendUiEvent in onUiEvent, so the view model always gets the
        // event first; only OnRefresh does anything here.
        when (event) {
            is SearchActionEvent.OnRefresh -> {
                // getOrNull(0) means an empty refresh list leaves the package state as it was
                // instead of throwing.
                event.items.getOrNull(0)?.let {
                    searchViewModel.emitPackageState(it)
                }
            }

            else -> {
                //do nothing
            }
        }
    }

    // The as? cast gives null when the found activity is not a FragmentActivity; then loading is
    // not dismissed at SHOW_RESULT, and SearchDialogLaunchAction gets null.
    val activity = LocalContext.current.findActivity() as? FragmentActivity
    val context = LocalContext.current

    // This scope belongs to the composition, so the current-place fetch and the sheet animations
    // launched in it are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Reading .value during composition recomposes the screen on every new sheet UI state;
    // isPortrait from it drives the corner radius, padding, swipe and elevation below.
    val lockableBottomSheetState = searchBottomSheetViewModel.uiState.collectAsStateWithLifecycle().value
    val lockableBottomSheetScaffoldState = searchBottomSheetViewModel.searchBottomSheetScaffoldState
    // Portrait gives the sheet 16dp rounded top corners; landscape keeps square edges.
    val cornerRadius = if (lockableBottomSheetState.isPortrait) 16.dp else 0.dp

    // Only trackingMode, rotation and compassVisible are read here, and they feed both the FAB
    // content and the GPS compass in the scaffold body.
    val trackingMode = mapViewModel.mapUiState.collectAsStateWithLifecycle().value.trackingMode
    val rotation = mapViewModel.mapCameraState.collectAsStateWithLifecycle().value.rotation
    // This stays false until the compass flow emits, so no compass shows before the map reports
    // one.
    val compassVisible = mapViewModel.compassVisible.collectAsStateWithLifecycle(initialValue = false).value
    val packageState = searchViewModel.packageState.collectAsStateWithLifecycle().value

    // rememberUpdatedState keeps one State object and updates its value on each recomposition, and
    // the ad banner content reads .value when it composes.
    val statusBarHeightPx = rememberUpdatedState(statusBarHeight().toPx())
    // This is recomputed on every recomposition: true whenever the map sheet peek height is above
    // zero, so a peek height of 0F gives false.
    val isMapBottomSheetShowing = rememberUpdatedState(bottomSheetHandler.getMapBottomSheetPeekHeight() > 0F).value

    // keyword and visibleState live across recompositions and are written only by the ad banner
    // callbacks and by onVisibleChange.
    var keyword by remember { mutableStateOf<String?>(null) }
    var visibleState by remember { mutableStateOf(false) }
    val adBannerViewConfig = AdBannerConfig.SEARCH_RESULT_CONFIG

    // The first callback stores the given keyword and hides the banner, the second clears the
    // keyword, and the third logs a banner click with the given id.
    val adBannerView = rememberAdBannerView(
        adBannerViewConfig,
        {
            keyword = it
            visibleState = false
        },
        { keyword = null },
        {
            // The id passed to the click callback goes into the event metadata as "id".
            tiaraTracker.trackEventMeta(
                "공통_검색결과",
                "공통_검색결과_광고배너클릭",
                mapOf("id" to it)
            )
        }
    )

    // In landscape the start padding is 12dp minus the top app bar elevation (4dp in Material, so
    // 8dp), swipe is off, and elevation and corner radius are zero; the 80dp peek height holds in
    // both orientations.
    LockableBottomSheetScaffold(
        sheetContent = {
            SearchBottomSheetScreen(
                tiaraPage = "공통_검색결과",
                searchType = searchViewModel.searchType,
                searchResult = searchViewModel.searchResult.collectAsLazyPagingItems(),
                uiState = lockableBottomSheetState,
                selectedItemState = searchViewModel.selectedItemState,
                filterList = searchViewModel.getFilterListState(),
                fuelType = searchViewModel.fuelType,
                showResultTooltip = searchViewModel.showResultTooltip,
                onClickFilter = { filter -> searchViewModel.selectFilter(filter) },
                onCloseTooltip = { searchViewModel.hideToolTip() },
                onLoadMore = { searchViewModel.loadMore() },
                onSelectItem = { item -> searchViewModel.updateSelectItem(item) },
                onChangeBottomSheetValue = { sheetValue ->
                    searchBottomSheetViewModel.changeBottomSheetValue(
                        sheetValue
                    )
                },
                onTrackEvent = { action -> tiaraTracker.trackEventMeta("공통_검색결과", action) },
                onUiEvent = { event ->
                    searchViewModel.sendUiEvent(event)
                    eventFlowHandle(event)
                },
                // Called in a lambda: a class can't stand as a composable function type on the JVM.
                packageContent = { SearchPackageContentLambda(packageState, tiaraTracker, inputViewModel, context, searchViewModel)() },
                adBannerContent = {
                    SearchAdBannerContent(
                        adBannerView = adBannerView.value,
                        keyword = keyword,
                        visible = visibleState,
                        statusBarHeightPx = statusBarHeightPx.value,
                        isPortrait = lockableBottomSheetState.isPortrait,
                        tiaraTracker = tiaraTracker,
                        onVisibleChange = { visibleState = it }
                    )
                }
            )
        },
        modifier = (if (!lockableBottomSheetState.isPortrait) Modifier.padding(
            start = 12.dp - AppBarDefaults.TopAppBarElevation
        ) else Modifier).fillMaxSize(),
        scaffoldState = lockableBottomSheetScaffoldState,
        topBar = {
            KeywordSearchAppBar(
                searchViewModel.uiState,
                inputViewModel.searchMeta,
                searchViewModel.searchKeyword ?: "",
                lockableBottomSheetState.isPortrait,
                inputViewModel.showNearBy,
                inputViewModel.showNearbyTooltip,
                inputViewModel.telteVioState,
                // Back to input with the current keyword; the INPUT branch below shows the keyboard.
                SearchKeywordResetAction(inputViewModel, searchViewModel),
                { it?.let(onClickNearBy) },
                onBackPressed,
                SearchDialogLaunchAction(activity),
                { text -> text?.let(SearchTextClearedAction(inputViewModel, searchViewModel)) },
                { searchBarViewModel.teltevioBtnClicked() },
                { text -> searchViewModel.search(context, text, showLoading = false) },
                { inputViewModel.hideToolTip() },
                {
                    // The location search is logged before navigating away, while the search view
                    // model still holds the current state.
                    searchViewModel.trackLocationSearch(tiaraTracker)
                    moveToLocationSearch()
                },
                onClickMetaView
            )
        },
        floatingActionButton = {
            SearchFABContent(
                trackingMode,
                rotation.value,
                compassVisible,
                searchViewModel.showBtnSearchAgain,
                lockableBottomSheetState,
                bottomSheetHandler.isUnderHalfOfMaxHeight(),
                isMapBottomSheetShowing,
                ResearchInCurrentLocationAction(tiaraTracker, searchViewModel),
                CompassTrackingModeAction(searchViewModel, mapViewModel),
                CompassClickAction(searchViewModel, mapViewModel),
            )
        },
        floatingActionButtonPosition = FabPosition.Center,
        sheetSwipeEnabled = lockableBottomSheetState.isPortrait,
        sheetShape = RoundedCornerShape(
            topStart = cornerRadius,
            topEnd = cornerRadius
        ),
        sheetElevation = if (lockableBottomSheetState.isPortrait) BottomSheetScaffoldDefaults.SheetElevation else 0.dp,
        sheetContainerColor = Color.Transparent,
        sheetPeekHeight = 80.dp,
        containerColor = Color.Transparent,
    ) {
        // The GPS compass is wrapped in a lambda and invoked, as with the package content, and
        // gets the same tracking mode, rotation and compass values as the FAB.
        SearchResultBottomSheetScaffoldContent(
            lockableBottomSheetState,
            searchViewModel.showBtnSearchAgain,
            { GpsCompassLambda(trackingMode, rotation.value, compassVisible, searchViewModel, mapViewModel)() },
            CurrentLocationSearchAction(tiaraTracker, searchViewModel)
        )
    }

    // 입력 상태일 때만 입력 화면을 띄운다.
    if (searchViewModel.uiState.isInput()) {
        // Emitted after the scaffold in the same parent, so the scaffold stays composed while
        // input is shown.
        InputScreen(
            tiaraTracker,
            searchViewModel.uiState,
            searchBarViewModel,
            inputViewModel,
            searchViewModel.searchType,
            {
                // Searches the history keyword, and logs the current search type as the category.
                searchViewModel.search(context, it, showLoading = false)
                // The category is read from searchType when the history item is clicked, so it
                // reflects the type in force at that moment.
                tiaraTracker.trackEventMeta(
                    "공통_검색이력",
                    "공통_검색이력_검색액션",
                    mutableMapOf<String, String>().apply {
                        put("id", "history")
                        put("category", searchViewModel.searchType.tiaraMetaValue)
                    }
                )
            },
            onBackPressed,
            {
                // Fetches the current place in the composition scope, so it is cancelled if the screen
                // leaves composition.
                coroutineScope.launch {
                    // fetch is awaited inside the launched coroutine, so the click handler returns
                    // at once.
                    CurrentLocationFetchCoroutine(searchViewModel, mapViewModel).fetch()
                }
            },
            {
                // The route choice goes through the same sendUiEvent path as sheet events, but not
                // through eventFlowHandle.
                searchViewModel.sendUiEvent(PoiAction.MoveToRoute(it))
            },
            {
                tiaraTracker.trackEventMeta("공통_검색이력", "공통_검색이력_지도지정클릭")
                moveToLocationSearch()
            },
            moveToSimpleSearch,
            moveToParking,
            moveToTrend
        )
    }

    // Keyed on uiState, so each step change cancels the previous run and starts a new one; steps
    // other than INPUT and SHOW_RESULT do nothing.
    LaunchedEffect(searchViewModel.uiState) {
        when (searchViewModel.uiState) {
            SearchStep.INPUT -> {
                inputViewModel.showKeyboard(true)
                inputViewModel.getShortcutState()
                // Input hides the main bottom sheet; SHOW_RESULT shows it again and the dispose
                // effect below restores it too.
                bottomSheetHandler.changeMainBottomSheetVisibility(false)
                mapViewModel.loadMyPlaceMarkerVisible()
                mapViewModel.loadCCTVVisible()
            }

            SearchStep.SHOW_RESULT -> {
                // Loading is dismissed only when a FragmentActivity was found above.
                activity?.let { DialogUtil.dismissLoading(it) }
                bottomSheetHandler.changeMainBottomSheetVisibility(true)
                mapViewModel.loadMyPlaceMarkerVisible()
                mapViewModel.loadCCTVVisible()
                // The page view is logged only when both searchMeta and its nearByList are
                // non-null.
                inputViewModel.searchMeta?.nearByList?.let { nearByList ->
                    tiaraTracker.trackPageViewEventMeta(
                        "공통_검색결과",
                        "공통_검색결과_페이지뷰",
                        customProps = mutableMapOf<String, String>().apply {
                            // The id is the list's toString, so names A and B give "[A, B]".
                            put("id", nearByList.map { it.name }.toString())
                        }.toMap()
                    )
                }
            }

            else -> {
                //do nothing
            }
        }
    }

    // Keyed on Unit, so the collector is built once while the screen stays in composition;
    // launchIn(this) stops collection when the effect leaves.
    LaunchedEffect(Unit) {
        // Each value animates in its own coroutine, so this collector never waits for it, and
        // the controller hears every value once its animation call returns.
        val collector = BottomSheetStateCollector(coroutineScope, lockableBottomSheetScaffoldState, context, bottomSheetHandler)
        // Each sheet value the view model emits is handed to the collector in the order it
        // arrives.
        searchBottomSheetViewModel.changeBottomSheetValueEvent.onEach { sheetValue ->
            collector(sheetValue)
        }.launchIn(this)
    }

    // The flow is keyed on the sheet state object, so it restarts only if the scaffold hands out a
    // new one. distinctUntilChanged drops repeated values, so the slide handler runs only when
    // the remaining fraction of the sheet's swipe really changes.
    LaunchedEffect(lockableBottomSheetScaffoldState.bottomSheetState) {
        // Built once per sheet state object, so the handler always refers to the state whose
        // fraction it is given.
        val slideHandler = BottomSheetSlideHandler(bottomSheetHandler, searchViewModel, lockableBottomSheetScaffoldState, tiaraTracker)
        // snapshotFlow re-reads the provider and emits whenever the snapshot state it reads
        // changes.
        ProgressFractionFlow(snapshotFlow(BottomSheetProgressProvider(lockableBottomSheetScaffoldState)))
            .distinctUntilChanged()
            .onEach { fraction -> slideHandler(fraction) }
            .launchIn(this)
    }

    // Keyed on the view and context, so onDispose runs when the screen leaves composition or
    // either key changes.
    DisposableEffect(LocalView.current, LocalContext.current) {
        onDispose {
            // Restores the main bottom sheet that the INPUT step hides, so it is not left hidden
            // after this screen goes away.
            bottomSheetHandler.changeMainBottomSheetVisibility(true)
        }
    }
}
