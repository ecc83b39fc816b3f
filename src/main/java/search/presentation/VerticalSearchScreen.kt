/*
 * Renders a search screen driven by SearchViewModel2, with a search bar over a body chosen by
 * uiState.searchMode: INPUT shows suggestions and history, SEARCH_RESULT shows paged results, and
 * EDIT shows history with checkboxes for deletion. Taps in the composables become either direct
 * view-model updates or SearchAction events. One long-lived collector turns those events into
 * dialogs, toasts, an activity result or a route screen. Three other effects run beside the UI.
 * One moves the screen into SEARCH_RESULT when the paging refresh settles. One shows or hides the
 * keyboard on each mode change, and one reports overseas-search errors.
 */
package search.presentation

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import alerts.ToastStrings
import analytics.AnalyticsEvents
import app.bootstrap.AppHolder
import app.config5.Segment
import app.design.DrawableResources
import app.design.StringIds
import app.design.StyleRes
import app.design.typography.DesignColorPalette
import app.navigation2.NaviVerticalStringIds
import app.search4.KeywordPagingSource
import app.toast.DialogUtil
import app.toast.showToast
import app.util2.checkQueryValidation
import app.search.SearchDestinationItem
import com.brisavik.bridge.carowner.search.presentation.SearchViewModel2
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import search.SearchAction
import search.VerticalSearchHistoryItem
import search.VerticalSearchUiState
import search.isContainRecent
import app.search.model.SearchType

/**
 * The view model is the only input. Every mode change, keyword change and search goes through it,
 * so this function holds no state of its own beyond the composition scope.
 */
@Composable
fun VerticalSearchScreen(viewModel: SearchViewModel2) {

    // The host must be an Activity, because the cast fails otherwise. The typed reference is
    // needed for finish, setResult and the DialogUtil dialog helpers.
    val context = LocalContext.current as Activity
    // This is the same context without the cast. It is used for string lookups, query validation
    // and the navigation calls.
    val ctx = LocalContext.current
    // Coroutines launched here are cancelled when the screen leaves composition. Only the
    // recent-keyword save uses this scope.
    val coroutineScope = rememberCoroutineScope()

    // Reading uiState through the delegate gets the latest value at each read, so lambdas that run
    // later, such as dialog listeners, see the current mode and keyword.
    val uiState by viewModel.uiState.collectAsState()
    // The itemCount, indexed access and loadState of these paged items decide the result branch
    // and the effect that switches into SEARCH_RESULT.
    val searchResult = viewModel.searchResult.collectAsLazyPagingItems()

    // This can be null when no keyboard controller is available, hence the safe calls further
    // down.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        Arrangement.Top,
        Alignment.Start
    ) {
        val searchMode = uiState.searchMode
        val searchKeyword = uiState.searchKeyword
        // Typing always forces INPUT mode, even from the result view, then stores the full
        // TextFieldValue and asks for suggestions using only the raw text.
        VerticalSearchBar(
            searchMode = searchMode,
            query = searchKeyword,
            onTextFieldChange = { text ->
                viewModel.updateUiState(VerticalSearchUiState.SearchMode.INPUT)
                viewModel.updateSearchKeyword(text)
                viewModel.getSuggestKeywords(text.text)
            },
            onClickBack = {
                when (uiState.searchMode) {
                    // Back closes the activity only in INPUT mode. From SEARCH_RESULT or EDIT it
                    // steps back to INPUT, so it takes two presses to leave from the results.
                    VerticalSearchUiState.SearchMode.INPUT -> context.finish()
                    VerticalSearchUiState.SearchMode.SEARCH_RESULT -> viewModel.updateUiState(
                        VerticalSearchUiState.SearchMode.INPUT
                    )

                    VerticalSearchUiState.SearchMode.EDIT -> viewModel.updateUiState(
                        VerticalSearchUiState.SearchMode.INPUT
                    )

                    else -> {}
                }
            },
            onClickDeleteQuery = {

                viewModel.updateSearchKeyword(TextFieldValue(""))
                if (uiState.searchMode == VerticalSearchUiState.SearchMode.SEARCH_RESULT) {
                    // Clearing the query while results are shown drops back to INPUT, so the
                    // results are not left under an empty bar. In other modes only the text is
                    // cleared.
                    viewModel.updateUiState(VerticalSearchUiState.SearchMode.INPUT)
                }
            },
            onSearch = {
                viewModel.updateUiEvent(SearchAction.Search2(uiState.searchKeyword.text))
            },
            onClickSearchBar = {
                if (uiState.searchMode == VerticalSearchUiState.SearchMode.SEARCH_RESULT) {
                    // Tapping the bar over results reopens INPUT with the same keyword. Other
                    // modes ignore the tap, because the bar is already editable there.
                    viewModel.updateUiState(VerticalSearchUiState.SearchMode.INPUT)
                    val text = uiState.searchKeyword
                    // This places a collapsed cursor after the last character. For example, "cafe"
                    // gives TextRange(4) so typing continues at the end, while an empty keyword
                    // gets TextRange.Zero.
                    val selectionRange = if (text.text.isNotEmpty()) {
                        TextRange(text.text.length)
                    } else {
                        TextRange.Zero
                    }
                    val updatedTextFieldValue = text.copy(selection = selectionRange)
                    viewModel.updateSearchKeyword(updatedTextFieldValue)
                }
            }
        )

        // This draws a 1dp divider between the bar and the mode-specific content.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(DesignColorPalette.neutral6)
        )

        // Modes not listed here render nothing below the divider.
        when (uiState.searchMode) {
            VerticalSearchUiState.SearchMode.INPUT -> {
                VerticalSearchInputContent(
                    query = uiState.searchKeyword,
                    searchSuggestItemList = uiState.suggestItemList,
                    historyList = uiState.historyList,
                    onClickEdit = {
                        viewModel.updateUiState(VerticalSearchUiState.SearchMode.EDIT)
                    },
                    onCLickSuggestItem = { keyword ->
                        val selectionRange = if (keyword.isNotEmpty()) {
                            // A suggestion tap does the same thing as typing the keyword and
                            // pressing search. It fills the bar with the cursor at the end, then
                            // sends Search2 so the keyword passes validation in the event
                            // collector.
                            TextRange(keyword.length)
                        } else {
                            TextRange.Zero
                        }
                        viewModel.updateSearchKeyword(TextFieldValue(keyword, selectionRange))
                        viewModel.updateUiEvent(SearchAction.Search2(keyword))
                    },
                    onClickHistoryItem = { historyItem ->
                        when (historyItem.type) {
                            // HISTORY entries are past keywords, so they are searched again the
                            // same way as suggestions.
                            VerticalSearchHistoryItem.HistoryItemType.HISTORY -> {
                                val keyword = historyItem.name
                                val selectionRange = if (keyword.isNotEmpty()) {
                                    TextRange(keyword.length)
                                } else {
                                    TextRange.Zero
                                }
                                viewModel.updateSearchKeyword(TextFieldValue(keyword, selectionRange))
                                viewModel.updateUiEvent(SearchAction.Search2(keyword))
                            }

                            // RECENT and MY_PLACE entries already carry coordinates, so no search
                            // runs. BIZ opens a route to the place directly, and PARKING hands the
                            // place back to the caller. Other search types ignore the tap.
                            VerticalSearchHistoryItem.HistoryItemType.RECENT, VerticalSearchHistoryItem.HistoryItemType.MY_PLACE -> {
                                when (viewModel.searchType) {
                                    SearchType.BIZ -> viewModel.updateUiEvent(
                                        SearchAction.GoToRoute(
                                            historyItem.x,
                                            historyItem.y,
                                            historyItem.poiId,
                                            historyItem.name,
                                            historyItem.address
                                        )
                                    )

                                    SearchType.PARKING -> {
                                        // The analytics event is sent before the result intent is
                                        // built, because that event finishes the activity.
                                        AnalyticsEvents.sendEventClickRecentItem(historyItem.name)
                                        viewModel.updateUiEvent(
                                            SearchAction.GoBackToParkingHome(
                                                historyItem.x,
                                                historyItem.y,
                                                historyItem.name,
                                            )
                                        )
                                    }

                                    else -> {}
                                }
                            }

                            else -> {}
                        }
                    }
                )
            }

            // The branch is chosen by itemCount at this recomposition. A count of zero, including
            // one read before any page has loaded, takes the empty path.
            VerticalSearchUiState.SearchMode.SEARCH_RESULT -> {

                // This runs once each time an empty result is shown. An empty result sends Cancel,
                // which opens the empty-result dialog; parking searches also log the no-result
                // event first.
                if (searchResult.itemCount == 0) {
                    LaunchedEffect(Unit) {
                        when (viewModel.searchType) {
                            // Only PARKING searches log the no-result event. Every type still gets
                            // the Cancel dialog.
                            SearchType.PARKING -> AnalyticsEvents.sendEventNoSearchResultWithPopup()
                            else -> {}
                        }
                        viewModel.updateUiEvent(SearchAction.Cancel)
                    }
                } else {
                    // Only a KeywordItem in first position is saved as a recent keyword. The save
                    // runs in coroutineScope, so it is cancelled if the screen leaves composition
                    // first.
                    val firstSearch = searchResult[0]
                    if (firstSearch is SearchDestinationItem.KeywordItem) {
                        coroutineScope.launch {
                            viewModel.saveRecentSearchKeyword(firstSearch)
                        }
                    }
                    VerticalSearchResultContent(
                        searchResults = searchResult,
                        onClickArrive = { searchResultItem ->
                            when (viewModel.searchType) {
                                // For BIZ, choosing a result opens the route screen through the
                                // GoToRoute handler, and the screen stays open underneath.
                                SearchType.BIZ -> {
                                    viewModel.updateUiEvent(
                                        SearchAction.GoToRoute(
                                            searchResultItem.x,
                                            searchResultItem.y,
                                            searchResultItem.poiId,
                                            searchResultItem.name,
                                            searchResultItem.address
                                        )
                                    )
                                }

                                // For PARKING, the choice is logged and then returned to the
                                // calling activity, which finishes this screen.
                                SearchType.PARKING -> {
                                    AnalyticsEvents.sendEventClickSearchResultItem(searchResultItem.name)
                                    viewModel.updateUiEvent(
                                        SearchAction.GoBackToParkingHome(
                                            searchResultItem.x,
                                            searchResultItem.y,
                                            searchResultItem.name
                                        )
                                    )
                                }

                                else -> {}
                            }

                        }
                    )
                }

            }

            VerticalSearchUiState.SearchMode.EDIT -> {
                // The delete button is enabled by validateButton. Checkbox changes go back to the
                // view model by index or all at once, and the trailing lambda is the delete
                // action.
                VerticalSearchEditContent(
                    historyList = uiState.historyList,
                    enabled = viewModel.validateButton()
                    ,
                    onCheckChangedItem = { idx, checked ->
                        viewModel .updateCheckedHistoryItem(idx, checked)
                    },
                    onCheckChangedItemAll = { isCheckAll ->
                        viewModel.checkHistoryItemAll(isCheckAll)
                    }
                ) {
                    // If the history holds recent items, a confirmation dialog comes first through
                    // Reset. Otherwise the loading indicator appears and deletion starts at once.
                    // In both paths the loading is hidden by the Dismiss handler below.
                    if (uiState.historyList.isContainRecent())
                        viewModel.updateUiEvent(SearchAction.Reset)
                    else {
                        with(DialogUtil) { context.showLoading() }
                        viewModel.deleteHistory()
                    }
                }
            }


            else -> {

            }
        }


    }


    // Switch to the result view once the paging refresh has settled.
    LaunchedEffect(Unit) {
        // snapshotFlow re-emits whenever the refresh state read here changes, and
        // distinctUntilChanged drops repeats. Only NotLoading switches modes, so a refresh that
        // ends in Error leaves the current mode as it is.
        snapshotFlow { searchResult.loadState.refresh }
            .distinctUntilChanged()
            .onEach { loadState ->
                if (loadState is LoadState.NotLoading) {
                    viewModel.updateUiState(
                        VerticalSearchUiState.SearchMode.SEARCH_RESULT
                    )
                }
            }
            .launchIn(this)
    }

    // This is keyed on the mode, so it restarts on every change. Entering INPUT opens the keyboard
    // and unchecks all history items, so selections from EDIT do not carry over. Every other mode
    // hides the keyboard.
    LaunchedEffect(uiState.searchMode) {
        if (uiState.searchMode == VerticalSearchUiState.SearchMode.INPUT) {
            softwareKeyboardController?.show()
            viewModel.checkHistoryItemAll(false)
        } else {
            softwareKeyboardController?.hide()
        }

    }


    // One collector handles every SearchAction for the lifetime of the composition. Because it is
    // keyed on Unit, it is not restarted by recomposition or mode changes.
    LaunchedEffect(Unit) {
        viewModel.uiEvent
            .onEach { event ->
                when (event) {
                    is SearchAction.Search2 -> {
                        val keyword = event.keyword
                        // The validation result supplies isValid, the dialog title and message,
                        // and needLimit. These decide whether the search runs or the keyword is
                        // trimmed.
                        val result = checkQueryValidation(ctx, keyword)
                        if (result.isValid.not()) {
                            val title = result.errorTitle
                            val message = result.errorMessage
                            with(DialogUtil) {
                                // Only a confirm button is configured. The trim in
                                // negativeListener is the only change made to the keyword, and no
                                // search is started afterwards.
                                context.showConfirmDialog(
                                    title = title,
                                    msg = message,
                                    iconRes = DrawableResources.navi_ic_48_warning,
                                    titleSize = StyleRes.navi_ui_headline,
                                    cancelBtnString = ctx.getString(NaviVerticalStringIds.navi_vertical_confirm),
                                    cancelListener = { },
                                    negativeListener = {
                                        // Cut an over-long keyword down to the first 100 characters.
                                        if (result.needLimit) {
                                            // The keyword is read when the button is tapped, not
                                            // when the event arrived. TextFieldValue clamps the
                                            // old selection to the new length, so a 130-character
                                            // keyword with its cursor at 130 becomes 100
                                            // characters with the cursor at 100.
                                            val currentKeyword = uiState.searchKeyword
                                            val limitedText = currentKeyword.text.substring(0, 100)
                                            viewModel.updateSearchKeyword(currentKeyword.copy(limitedText))
                                        }
                                    }
                                )
                            }
                        } else {
                            // Only a keyword that passes validation reaches viewModel.search.
                            // Invalid ones stop at the dialog above.
                            viewModel.search(keyword)
                        }
                    }

                    is SearchAction.GoBackToParkingHome -> {
                        // These extra keys are the contract with the activity that started this
                        // screen. Coordinates and keyword are returned under exactly these names.
                        val resultIntent =
                            Intent().apply {
                                putExtra("key_vertical_search_dest_x", event.destX)
                                putExtra("key_vertical_search_dest_y", event.destY)
                                putExtra("key_vertical_search_keyword", event.keyword)
                            }
                        // setResult has to come before finish for the result to reach the caller.
                        context.setResult(Activity.RESULT_OK, resultIntent)
                        context.finish()
                    }

                    SearchAction.Dismiss -> {
                        // This hides the loading indicator shown by either delete path.
                        DialogUtil.dismissLoading(context)
                    }

                    // The empty-result dialog offers three exits. The positive button logs the
                    // report event and opens the new-place report screen, the negative button
                    // returns to INPUT, and cancel does nothing.
                    SearchAction.Cancel -> {
                        val title =
                            context.getString(
                                NaviVerticalStringIds.navi_vertical_search_empty_result_dialog_title
                            )
                        val message =
                            context.getString(
                                NaviVerticalStringIds.navi_vertical_search_empty_result_dialog_desc
                            )

                        with(DialogUtil) {
                            context.showConfirmDialog(
                                title = title,
                                msg = message,
                                iconRes = DrawableResources.navi_ic_48_info,
                                titleSize = StyleRes.navi_ui_title2,
                                cancelBtnString = context.getString(NaviVerticalStringIds.navi_vertical_close),
                                okBtnString = context.getString(NaviVerticalStringIds.navi_vertical_parking_empty_result_dialog_ok),
                                cancelListener = { },
                                positiveListener = {
                                    AnalyticsEvents.sendEventNewPlaceReport()
                                    AppHolder.delegate.screen.moveSettingNewPlaceReportScreen(ctx)
                                },
                                negativeListener = {
                                    viewModel.updateUiState(VerticalSearchUiState.SearchMode.INPUT)
                                }
                            )
                        }
                    }

                    // This confirms deletion of history that includes recent items. Only the
                    // positive button deletes, showing loading first in the same way as the direct
                    // path in EDIT mode.
                    SearchAction.Reset -> {
                        val title =
                            context.getString(NaviVerticalStringIds.navi_vertical_search_delete_dialog_title)
                        val message =
                            context.getString(NaviVerticalStringIds.navi_vertical_search_delete_dialog_msg)

                        with(DialogUtil) {
                            context.showConfirmDialog(
                                title = title,
                                msg = message,
                                iconRes = DrawableResources.navi_ic_48_info,
                                titleSize = StyleRes.navi_ui_title2,
                                cancelBtnString = ctx.getString(NaviVerticalStringIds.navi_vertical_cancel),
                                okBtnString = ctx.getString(NaviVerticalStringIds.navi_vertical_delete),
                                okBtnBgDrawable = DrawableResources.navi_selector_btn_warning,
                                cancelListener = { },
                                positiveListener = {
                                    context.showLoading()
                                    viewModel.deleteHistory()
                                }
                            )
                        }
                    }

                    is SearchAction.ToastDeleteLimitation -> {
                        // The limit count is formatted into the string resource as its argument.
                        val count = event.limitCount
                        val message = context.getString(
                            NaviVerticalStringIds.navi_vertical_search_delete_limit_search_history,
                            count
                        )
                        context.showToast(message)
                    }

                    is SearchAction.GoToRoute -> {

                        // The navi type is set to Segment.BIZ before the route activity opens. The
                        // vertical code passed along is fixed to "NAVI", and the coordinates,
                        // name, poiId and address come from the event unchanged.
                        val naviType = Segment.BIZ
                        AppHolder.delegate.app.setNaviType(naviType)

                        AppHolder.delegate.screen.showRouteActivity(
                            context = ctx,
                            verticalCode = "NAVI",
                            katecX = event.destX,
                            katecY = event.destY,
                            name = event.name,
                            poiId = event.poiId,
                            address = event.address
                        )
                    }

                }
            }
            .launchIn(this)
    }

    LaunchedEffect(Unit) {
        // Error statuses from the view model are collected for the whole composition. Only
        // OVERSEAS opens a dialog, whose buttons just close it, and all other statuses are ignored
        // here.
        viewModel.showError.onEach { status ->
            when (status) {
                KeywordPagingSource.SearchStatus.OVERSEAS -> {
                    with(DialogUtil) {
                        context.showConfirmDialog(
                            title = ctx.getString(ToastStrings.toast_title_api_error_common),
                            titleSize = StyleRes.navi_ui_headline,
                            msg = ctx.getString(ToastStrings.alert_msg_error_overseas_search),
                            iconRes = DrawableResources.navi_ic_48_warning,
                            cancelBtnString = ctx.getString(StringIds.label_close),
                            okBtnString = ctx.getString(NaviVerticalStringIds.navi_vertical_confirm),
                            positiveListener = { }
                        )
                    }
                }

                else -> {}
            }
        }.launchIn(this)
    }


}
