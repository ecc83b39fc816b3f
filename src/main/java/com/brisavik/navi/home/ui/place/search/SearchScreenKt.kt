/*
 * Builds a keyword search screen with an app bar, a search field, a location button shown only
 * while the field is empty, and a results area fed by the view model's flows. The field text lives
 * in local state and is pushed to the view model on each edit. Two coroutine helpers drive focus
 * and the soft keyboard. A lifecycle observer calls them to show the keyboard on resume and hide
 * it on destroy; a disposable effect keyed on the lifecycle owner registers and removes that
 * observer. Submitting a keyword disables the field until the bar is tapped again.
 */
package com.brisavik.navi.home.ui.place.search

import app.analytics3.TiaraTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.design.typography.DesignColorPalette
import ui.compose.screen.BtnWithIcon
import ui.compose.screen.HorizontalAppbar
import app.toast.isShowing
import app.toast.keyboardAsState
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import compose.extension.singleClickable
import resource.R
import search.keyword.SearchBar
import app.guide.SearchStep

@Composable
fun SimpleSearchScreen(
    logger: TiaraTracker,
    actionType: SimpleSearchActivity.SearchActionType,
    simpleSearchViewModel: SearchViewModel,
    title: String,
    onClickBack: () -> Unit,
    moveToSearchByLocation: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the same requester stays attached to the search bar across recompositions;
    // both focus helpers below act on it.
    var focusRequester by remember {
        mutableStateOf(FocusRequester())
    }
    val keyboardState by keyboardAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // Holds both the text and the cursor; every programmatic set below puts the cursor at the end,
    // so the text "cafe" gets TextRange(4).
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue("", TextRange.Zero))
    }
    // Passed to the search bar as its enabled flag; keywordSubmit clears it, and only tapping the
    // bar through requestFocus sets it again.
    var isFocusable by remember {
        mutableStateOf(true)
    }

    // Returns the Job from launch, which lets it serve as the destroy callback of the lifecycle
    // observer. Focus is freed first, and the keyboard is hidden one frame later.
    val removeSearchFocus = {
        coroutineScope.launch {
            focusRequester.freeFocus()
            // let the focus change settle for a frame before touching the keyboard
            awaitFrame()
            keyboardController?.hide()
        }
    }
    val requestSearchFocus = {
        coroutineScope.launch {
            // Waits 200 ms, then requests focus and shows the keyboard on the next frame; this
            // runs on every resume and on every focus gain.
            delay(200L)
            focusRequester.requestFocus()
            awaitFrame()
            keyboardController?.show()
        }
    }

    // Reruns whenever the search meta value changes. It copies the meta keyword into the field
    // only when the field already has text, so an empty field stays empty; a null keyword becomes
    // an empty string.
    LaunchedEffect(key1 = simpleSearchViewModel.getSearchMeta()) {
        if (simpleSearchViewModel.getSearchMeta() != null && textFieldValue.text.length > 0) {
            val keyword = simpleSearchViewModel.getSearchMeta()?.keyword ?: ""
            textFieldValue = TextFieldValue(keyword, TextRange(keyword.length))
        }
    }

    // Keyed on the owner: if the owner changes, the returned disposable removes the old observer
    // before a new one is added.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleResumeDestroyObserver(requestSearchFocus, removeSearchFocus)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        LifecycleObserverDisposable(lifecycleOwner, lifecycleObserver)
    }

    // Losing focus does nothing here; gaining focus repeats the delayed focus request and shows
    // the keyboard.
    val searchStateChange = { isFocus: Boolean ->
        if (isFocus) {
            requestSearchFocus()
        }
    }

    // Each edit updates local state before notifying the view model, so the field keeps the user's
    // own cursor position.
    val keywordChange = { newValue: TextFieldValue ->
        textFieldValue = newValue
        simpleSearchViewModel.onTextChanged(newValue.text)
    }

    // Disables the field and hides the keyboard before the search request goes out as an event.
    val keywordSubmit = { text: String ->
        isFocusable = false
        removeSearchFocus()
        simpleSearchViewModel.sendEvent(SearchEvent.SearchRequest(text))
    }

    // Used for keyword clicks from the content: fills the field with the keyword, hides the
    // keyboard and calls search directly instead of sending an event.
    val requestSearch = { text: String ->
        removeSearchFocus()
        textFieldValue = TextFieldValue(text, TextRange(text.length))
        simpleSearchViewModel.search(text)
    }

    val requestEvent: (SearchEvent) -> Unit = {
        removeSearchFocus()
        simpleSearchViewModel.sendEvent(it)
    }

    // Re-enables the field before asking for focus, undoing the lock set by keywordSubmit.
    val requestFocus: () -> Unit = {
        isFocusable = true
        requestSearchFocus()
    }

    // Hides the keyboard only when it is showing; back navigation happens in either case.
    val onBack = {
        if (keyboardState.isShowing) {
            removeSearchFocus()
        }
        onClickBack()
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        HorizontalAppbar(
            modifier = Modifier.statusBarsPadding(),
            height = dimensionResource(id = R.dimen.search_bar_height),
            title = title,
            fullWidth = true,
            onBackPressed = onBack
        )

        SearchBar(
            modifier = Modifier
                .padding(start = 16.dp)
                .singleClickable { requestFocus() },
            focusRequester = focusRequester,
            elevation = 0.dp,
            width = 0.dp,
            textState = textFieldValue,
            uiState = SearchStep.INPUT,
            enabled = isFocusable,
            onFocusChanged = searchStateChange,
            onTextChanged = keywordChange,
            onClickSearch = keywordSubmit,
            onClickSearchByLoc = moveToSearchByLocation
        )

        // The location row and its divider appear only while the field is empty, so typing a
        // single character removes them.
        if (textFieldValue.text.isEmpty()) {

            Row(
                modifier = Modifier
                    .height(48.dp)
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text slot is an empty lambda, so only the icon is drawn; a tap goes straight
                // to the view model.
                BtnWithIcon(
                    modifier = Modifier
                        .singleClickable { simpleSearchViewModel.onClickBtnGps() }
                        .padding(8.dp),
                    icon = R.drawable.ic_16_location,
                    text = {}
                )
            }

            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = DesignColorPalette.neutral6
            )

        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // Flows are collected with lifecycle awareness and start from null or empty lists
            // until their first value arrives. Picking a history item only fills the field with
            // its name; it neither searches nor calls onTextChanged.
            SimpleSearchContent(
                logger = logger,
                actionType = actionType,
                keyboardState = keyboardState,
                query = textFieldValue.text,
                keywordRequest = simpleSearchViewModel.lastRequest.collectAsStateWithLifecycle(null).value,
                searchResult = simpleSearchViewModel.getSearchResult().collectAsLazyPagingItems(),
                recentDest = simpleSearchViewModel.recentDest.collectAsStateWithLifecycle(emptyList()).value,
                suggestions = simpleSearchViewModel.getSuggestionList().collectAsStateWithLifecycle(emptyList()).value,
                histories = simpleSearchViewModel.historyList.collectAsStateWithLifecycle(emptyList()).value,
                sendEvent = requestEvent,
                onClickKeyword = requestSearch,
                onClickHistoryItem = { textFieldValue = TextFieldValue(it.name, TextRange(it.name.length)) },
            )
        }
    }
}
