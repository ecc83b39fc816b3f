/*
 * Builds the keyword-input step of a search flow: a search bar on top, and below it either
 * shortcut and history lists or live suggestions, chosen by whether the typed text is empty.
 * Typing goes to SearchViewModel, which updates keywordState and fetches suggestions. Taps are
 * logged to the tracker first and then passed to the caller's navigation lambdas. Screens that
 * return a result (my places, address search, history editing) are not started directly: the click
 * sends a UiEvent to the view model, and ScreenEventObserver collects it and launches the intent
 * through a matching activity-result launcher. Focus and keyboard are set by the showKeyboard
 * flow, by launcher results, and on disposal.
 */
package search.keyword

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.mockk.mockk
import org.koin.compose.koinInject

import com.brisavik.navi.home.ui.place.myplace.MyPlaceListActivity
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity.SearchActionType
import com.brisavik.navi.home.ui.search.address.SearchByAddressActivity
import com.brisavik.navi.home.ui.search.history.EditSearchHistoryActivity
import com.brisavik.navi.home.ui.trend.TrendActivity
import com.brisavik.navi.home.util.SearchResultContracts

import app.toast.collectAsEvent
import app.toast.isPortrait
import app.toast.isShowing
import app.toast.keyboardAsState
import app.design.typography.TDesignTheme
import app.design.typography.primary2
import app.search2.SearchHistory
import app.search2.SearchSuggestion
import app.search2.SearchSuggestion.SuggestionType
import app.place.PlaceInfo
import resource.R
import app.guide.DestinationButtonType
import app.guide.SearchStep
import app.home.viewmodel.SearchBarViewModel
import app.analytics3.TiaraTracker

/**
 * Stateless about navigation: it never starts screens itself except through the lambdas and
 * UiEvents it is given, so the host decides what each move means. The logger parameter defaults to
 * the Koin-injected tracker when the caller omits it.
 */
@Composable
fun InputScreen(
    logger: TiaraTracker = koinInject(),
    uiState: SearchStep,
    searchBarViewModel: SearchBarViewModel,
    inputViewModel: SearchViewModel,
    searchType: DestinationButtonType,
    onSearch: (text: String) -> Unit,
    onClickBack: () -> Unit,
    onClickBtnMyLocation: () -> Unit,
    moveToRoute: (place: PlaceInfo) -> Unit,
    moveToLocationSearch: () -> Unit,
    moveToSimpleSearch: (SearchActionType) -> Unit,
    moveToParking: (SearchSuggestion) -> Unit,
    moveToTrend: (Intent) -> Unit
) {
    val context = LocalContext.current
    // Start time in milliseconds for the dwell-time event sent on destroy, as the difference from
    // now. Example: reset to 10000 and destroyed at 25000 gives the string "15000". It is set back
    // to 0 once logged.
    var screenTime by remember { mutableStateOf(System.currentTimeMillis()) }
    val lifecycle = LocalLifecycleOwner.current
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val isKeyboardOpen by keyboardAsState()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Called unconditionally before any branching, so its launchers are registered on every
    // composition; the activity-result API needs a registered launcher before launch() is called.
    ScreenEventObserver(
        keyboardController,
        focusRequester,
        inputViewModel,
        searchType,
        logger,
        onSearch,
        moveToRoute
    )

    // Keyed on the lifecycle owner, so a different owner makes Compose dispose the old observer
    // and register a new one.
    DisposableEffect(lifecycle) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                // A newly added lifecycle observer is replayed the events up to the owner's
                // current state, so this runs when the observer is added and restarts the timer at
                // that moment.
                screenTime = System.currentTimeMillis()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Forced clear drops focus even from a field that would otherwise keep it, before
                // the dwell time is reported.
                focusManager.clearFocus(true)
                logger.trackUsageEvent(
                    "공통_검색이력",
                    (System.currentTimeMillis() - screenTime).toString()
                )
                // Cleared so a stale start time is not reused if the state survives.
                screenTime = 0L
            }
        }

        lifecycle.lifecycle.addObserver(lifecycleObserver)

        // Runs when the composable leaves composition or the owner key changes. The observer is
        // removed here, so if disposal comes before the owner is destroyed, the dwell-time event
        // is not sent.
        onDispose {
            focusManager.clearFocus(true)
            keyboardController?.hide()
            lifecycle.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // On true, focus is requested before the keyboard is shown, so the input has a focused field;
    // on false, focus is force-cleared and the keyboard hidden.
    inputViewModel.showKeyboard.collectAsEvent {
        if (it) {
            focusRequester.requestFocus()
            keyboardController?.show()
        } else {
            focusManager.clearFocus(true)
            keyboardController?.hide()
        }
    }

    // Only CHANGE_START_POINT gets its own hint; every other DestinationButtonType uses the
    // default hint.
    val hint =
        if (searchType == DestinationButtonType.CHANGE_START_POINT) {
            stringResource(R.string.hint_search_change_start)
        } else {
            stringResource(R.string.hint_search_default)
        }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Text and icon state come from the view model. Each edit both updates the keyword and
        // fetches suggestions for its plain text. onFocusChanged shows the keyboard only when
        // focus is gained and a controller exists.
        SearchBar(
            modifier = Modifier
                .background(primary2)
                .statusBarsPadding(),
            focusRequester = focusRequester,
            width = 0.dp,
            hint = hint,
            enabled = true,
            textState = inputViewModel.keywordState,
            uiState = uiState,
            iconState = inputViewModel.telteVioState,
            onFocusChanged = {
                if (keyboardController != null && it) keyboardController.show()
            },
            onTextChanged = {
                inputViewModel.onTextChanged(it)
                inputViewModel.fetchSuggestion(it.text)
            },
            onClickSearch = {
                logger.trackEventMeta(
                    "공통_검색이력", "공통_검색이력_검색액션",
                    LinkedHashMap<String, String>().apply {
                        // A LinkedHashMap keeps id before category in the meta map. The same
                        // two-key shape recurs for home, work, current, instant, suggest,
                        // favorites_typing, address and parking, and only the id value changes.
                        put("id", "search")
                        put("category", searchType.tiaraMetaValue)
                    }
                )
                focusManager.clearFocus()
                onSearch(it)
            },
            onBackClick = {
                if (isKeyboardOpen.isShowing) {
                    // Focus is cleared only while the keyboard is showing, but onClickBack runs in
                    // both cases.
                    focusManager.clearFocus()
                }
                onClickBack()
            },
            onVoiceClick = {
                logger.trackEventMeta("공통_검색이력", "공통_검색이력_음성검색클릭")
                focusManager.clearFocus()
                searchBarViewModel.teltevioBtnClicked()
            },
            onClickSearchByLoc = moveToLocationSearch
        )

        // 즐겨찾기, 최근 검색 기록 리스트
        if (inputViewModel.keywordState.text.isEmpty()) {
            // Shown only while the keyword text is empty. Typing one character swaps this block
            // for the suggestion list below on the next recomposition.
            ShortcutContent(
                shortCutState = inputViewModel.shortcutState,
                onClickHome = {
                    if (it == null) {
                        // A null home place means none is stored, so the tap opens simple search
                        // in ADD_HOME mode instead of logging and routing.
                        moveToSimpleSearch(SearchActionType.ADD_HOME)
                    } else {
                        logger.trackEventMeta(
                            "공통_검색이력", "공통_검색이력_검색액션",
                            LinkedHashMap<String, String>().apply {
                                put("id", "home")
                                put("category", searchType.tiaraMetaValue)
                            }
                        )
                        // A stored place skips searching entirely and goes straight to routing.
                        moveToRoute(it)
                    }
                },
                onClickWork = {
                    if (it == null) {
                        // Same rule as home: no stored work place leads to the ADD_WORK flow.
                        moveToSimpleSearch(SearchActionType.ADD_WORK)
                    } else {
                        logger.trackEventMeta(
                            "공통_검색이력", "공통_검색이력_검색액션",
                            LinkedHashMap<String, String>().apply {
                                put("id", "work")
                                put("category", searchType.tiaraMetaValue)
                            }
                        )
                        moveToRoute(it)
                    }
                },
                onClickMyPlace = {
                    val intent = MyPlaceListActivity.newIntent(context, searchType)
                    inputViewModel.sendScreenEvent(
                        SearchViewModel.UiEvent.MyPlaceEvent(intent)
                    )
                },
                onClickBtnAddr = {
                    logger.trackEventMeta("공통_검색이력", "공통_검색이력_주소검색클릭")
                    val intent = SearchByAddressActivity.newIntent(context, searchType)
                    inputViewModel.sendScreenEvent(
                        SearchViewModel.UiEvent.AddressEvent(intent)
                    )
                },
            )

            // History is collected with lifecycle awareness, starting from an empty list until the
            // flow emits, and the bizboard appears only in portrait. Item clicks log a 1-based
            // position (index 2 is sent as "3"), put the history name into the keyword, and then
            // search for it.
            HistoryListContent(
                keyboardState = isKeyboardOpen,
                items = inputViewModel.historyList.collectAsStateWithLifecycle(listOf()).value,
                showBizboard = context.isPortrait(),
                onClickBizboard = {
                    logger.trackEventMeta("공통_검색이력", "공통_검색이력_비즈보드클릭")
                },
                onClickItem = { history: SearchHistory, index: Int ->
                    logger.trackEventMeta(
                        "공통_검색이력",
                        "공통_검색이력_이력클릭",
                        mapOf("id" to (index + 1).toString()),
                    )
                    focusManager.clearFocus()
                    inputViewModel.updateKeyword(history.name)
                    onSearch(history.name)
                },
                onClickBtnEdit = {
                    logger.trackEventMeta("공통_검색이력", "공통_검색이력_검색기록편집클릭")
                    val intent = EditSearchHistoryActivity.newIntent(
                        context,
                        EditSearchHistoryActivity.EditSearchHistoryType.SEARCH_HISTORY
                    )
                    inputViewModel.sendScreenEvent(
                        SearchViewModel.UiEvent.RemoveHistoryEvent(intent)
                    )
                },
                onClickBtnMyLocation = {
                    logger.trackEventMeta(
                        "공통_검색이력", "공통_검색이력_검색액션",
                        LinkedHashMap<String, String>().apply {
                            // Logged as "current" before the host handles the my-location tap.
                            put("id", "current")
                            put("category", searchType.tiaraMetaValue)
                        }
                    )
                    onClickBtnMyLocation()
                }
            )

        } else {
            // Suggestions are collected the same way as history, starting from an empty list.
            // Every item tap clears focus first, whatever its type.
            inputViewModel.suggestionList.collectAsStateWithLifecycle(listOf()).value.let { list ->
                SuggestionListContent(
                    searchType = searchType,
                    items = list,
                    onClickItem = { suggestion ->
                        focusManager.clearFocus()
                        when (suggestion.type) {
                            // Place suggestions are logged as "instant" and route directly. If
                            // placeInfo is null, the event is still logged but nothing else
                            // happens.
                            SuggestionType.SEARCH_PLACE -> {
                                logger.trackEventMeta(
                                    "공통_검색이력",
                                    "공통_검색이력_검색액션",
                                    LinkedHashMap<String, String>().apply {
                                        put("id", "instant")
                                        put("category", searchType.tiaraMetaValue)
                                    }
                                )
                                suggestion.placeInfo?.let {
                                    moveToRoute(it)
                                }
                            }

                            // Keyword suggestions do not route: they run a full search with the
                            // suggestion's name.
                            SuggestionType.AUTO_KEYWORD -> {
                                logger.trackEventMeta(
                                    "공통_검색이력",
                                    "공통_검색이력_검색액션",
                                    LinkedHashMap<String, String>().apply {
                                        put("id", "suggest")
                                        put("category", searchType.tiaraMetaValue)
                                    }
                                )
                                onSearch(suggestion.name)
                            }

                            // Same handling as SEARCH_PLACE, logged under the favorites_typing id.
                            // Any other suggestion type only clears focus.
                            SuggestionType.MY_PLACE -> {
                                logger.trackEventMeta(
                                    "공통_검색이력",
                                    "공통_검색이력_검색액션",
                                    LinkedHashMap<String, String>().apply {
                                        put("id", "favorites_typing")
                                        put("category", searchType.tiaraMetaValue)
                                    }
                                )
                                suggestion.placeInfo?.let {
                                    moveToRoute(it)
                                }
                            }
                            else -> {}
                        }
                    },
                    onClickTrend = {
                        logger.trackEventMeta(
                            "공통_검색이력",
                            "공통_검색이력_검색액션",
                            mapOf("id" to "trend"),
                        )
                        logger.trackEventMeta(
                            "공통_검색이력",
                            "공통_검색이력_근처뭐먹을까버튼",
                            mapOf("id" to it.keyword),
                        )
                        val intent = it.placeInfo?.let { place ->
                            TrendActivity.newIntent(
                                context,
                                place.wgs84,
                                it.name,
                                tiaraId = "직접진입"
                            )
                        } ?: run {
                            // Without placeInfo, the trend screen is opened by name only with null
                            // location arguments; with a place, its wgs84 coordinates are passed.
                            // Both paths use the same entry id, and the trend tap sends two
                            // events, one without a category.
                            TrendActivity.newIntent(context, it.name, null, null, "직접진입")
                        }

                        moveToTrend(intent)
                    },
                    onClickParking = {
                        logger.trackEventMeta(
                            "공통_검색이력",
                            "공통_검색이력_검색액션",
                            LinkedHashMap<String, String>().apply {
                                // Parking taps send two events, the generic search action and one
                                // carrying the suggestion keyword, then hand the whole suggestion
                                // to the host.
                                put("id", "parking")
                                put("category", searchType.tiaraMetaValue)
                            }
                        )
                        logger.trackEventMeta(
                            "공통_검색이력",
                            "공통_검색이력_주변주차장버튼",
                            mapOf("id" to it.keyword)
                        )

                        moveToParking(it)
                    }
                )
            }
        }
    }
}

/**
 * Portrait preview at 360 by 640 dp. Relaxed mocks stand in for the tracker and both view models,
 * so any call on them returns a default instead of failing, and every callback is a no-op.
 */
@Composable
@Preview(widthDp = 360, heightDp = 640)
fun InputScreenPreview() {
    TDesignTheme {
        InputScreen(
            logger = mockk(relaxed = true),
            uiState = SearchStep.SHOW_RESULT,
            searchBarViewModel = mockk(relaxed = true),
            inputViewModel = mockk(relaxed = true),
            searchType = DestinationButtonType.KEYWORD,
            onSearch = {},
            onClickBack = {},
            onClickBtnMyLocation = {},
            moveToRoute = {},
            moveToLocationSearch = {},
            moveToSimpleSearch = {},
            moveToParking = {},
            moveToTrend = {}
        )
    }

}

/**
 * Landscape preview at 640 by 360 dp. The logger argument is omitted here, so the koinInject()
 * default supplies it.
 */
@Composable
@Preview(widthDp = 640, heightDp = 360)
fun inputPreviewLandScape() {
    TDesignTheme {
        InputScreen(
            uiState = SearchStep.SHOW_RESULT,
            searchBarViewModel = mockk(relaxed = true),
            inputViewModel = mockk(relaxed = true),
            searchType = DestinationButtonType.KEYWORD,
            onSearch = {},
            onClickBack = {},
            onClickBtnMyLocation = {},
            moveToRoute = {},
            moveToLocationSearch = {},
            moveToSimpleSearch = {},
            moveToParking = {},
            moveToTrend = {}
        )
    }
}

/**
 * Registers three activity-result launchers and starts the one matching each UiEvent from
 * screenEvent. Each result either continues the search or returns focus and keyboard to the input.
 */
@Composable
fun ScreenEventObserver(
    keyboardController: SoftwareKeyboardController?,
    focusRequester: FocusRequester,
    inputViewModel: SearchViewModel,
    searchType: DestinationButtonType,
    logger: TiaraTracker,
    search: (text: String) -> Unit,
    moveToRoute: (place: PlaceInfo) -> Unit,
) {
    // The result is read through SearchResultContracts. No place, for example when the user backs
    // out, puts focus and keyboard back on the input; a place hides the keyboard and routes to it.
    val myPlaceLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        val myPlaceInfo = with(SearchResultContracts) { it.getPlaceInfo() }
        if (myPlaceInfo == null) {
            focusRequester.requestFocus()
            keyboardController?.show()
        } else {
            keyboardController?.hide()
            moveToRoute(myPlaceInfo)
        }
    }
    // A returned keyword is logged as "address", the keyboard is hidden, and the keyword is
    // searched. Without a keyword, the user is returned to typing.
    val addressLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        val keyword = with(SearchResultContracts) { it.getKeyword() }
        if (keyword != null) {
            logger.trackEventMeta(
                "공통_검색이력", "공통_검색이력_검색액션",
                LinkedHashMap<String, String>().apply {
                    put("id", "address")
                    put("category", searchType.tiaraMetaValue)
                }
            )
            keyboardController?.hide()
            search(keyword)
        } else {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
    // The history-edit result is not read; whatever the outcome, focus and keyboard are restored.
    val historyLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // Each result-returning UiEvent maps to exactly one launcher; other event types are ignored
    // here.
    inputViewModel.screenEvent.collectAsEvent {
        when (it) {
            is SearchViewModel.UiEvent.AddressEvent -> {
                addressLauncher.launch(it.intent)
            }

            is SearchViewModel.UiEvent.MyPlaceEvent -> {
                myPlaceLauncher.launch(it.intent)
            }

            is SearchViewModel.UiEvent.RemoveHistoryEvent -> {
                historyLauncher.launch(it.intent)
            }

            else -> {}
        }
    }
}
