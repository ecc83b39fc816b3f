/*
 * Holds the state of a keyword search screen and feeds it from several data sources. Text typed
 * into the field is kept as a TextFieldValue in Compose state. Queries pushed through
 * fetchSuggestion pass through a debounced, non-blank, latest-only pipeline to become
 * suggestionList. Search results observed from the search facade are stored as searchMeta and may
 * rewrite the field with a corrected word. History, shortcut places and media playback kind are
 * loaded into their own observable state, and one-off UI signals go out through SharedFlows and a
 * single-event LiveData.
 */
package search.keyword

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics3.TiaraTracker
import app.data.api.DestinationRepository
import app.data.api.LocalPreferences
import app.destination.toPlaceInfo
import app.drive.theme2.SingleEventLiveData
import app.home2.MediaKind
import app.teltevio.MediaPlayerType
import app.livedata.LiveDataHelper
import app.place.PlaceInfo
import app.res4.TelteVioManager
import app.search2.SearchHistory
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import app.search2.SearchSuggestion
import app.search3.HistoryUseCase
import app.search3.SearchFacade
import app.search3.SuggestionUseCase
import app.config.server.QueryValidationResult
import app.util2.QUERY_MAX_LENGTH
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent

/**
 * The init block starts the media-state and search-meta collections as soon as the view model is
 * built, so they run for the whole life of viewModelScope; history and shortcut loading wait for
 * explicit calls.
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class SearchViewModel(
    private val prefRepository: LocalPreferences,
    private val historyUseCase: HistoryUseCase,
    private val suggestionUseCase: SuggestionUseCase,
    private val searchUseCase: SearchFacade,
    private val destinationRepository: DestinationRepository,
    private val logger: TiaraTracker,
    telteVioManager: TelteVioManager
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Compose state that starts empty and is written only by getShortcutState, on the main
     * dispatcher.
     */
    var shortcutState: ShortcutState by mutableStateOf(ShortcutState())
    private val showNearByHolder: MutableState<Boolean> = mutableStateOf(true)
    private val showNearbyTooltipHolder: MutableState<Boolean> = mutableStateOf(false)
    private val orientation = MutableLiveData<Boolean>()
    /**
     * As a StateFlow it keeps only the latest query and ignores a value equal to the current one,
     * so fetching the same text twice sends no new suggestion request.
     */
    private val keywordFlow: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Text and selection of the search field; the keyword getter reads it, and the correct-word
     * check compares against it.
     */
    private val keywordStateHolder: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
    private val startPlaceRequestMode = MutableLiveData<Boolean>()
    private val errorEvent = SingleEventLiveData<Exception>()
    private val telteVioStateHolder: MutableState<MediaKind> = mutableStateOf(MediaKind.NONE)
    private val emptyDialogStateHolder: MutableState<Boolean> = mutableStateOf(false)

    val historyList: MutableStateFlow<List<SearchHistory>> = MutableStateFlow(emptyList())
    private var historyCollectJob: Job? = null
    val showKeyboard = MutableSharedFlow<Boolean>()
    val suggestionList: Flow<List<SearchSuggestion>>

    private val searchMetaHolder: MutableState<SearchResultMeta?> = mutableStateOf(null)

    val screenEvent = MutableSharedFlow<UiEvent>()

    /**
     * This collector and SuggestionListFlow pass every list through unchanged; they only wrap the
     * suggestion pipeline as the public Flow type.
     */
    private class SuggestionListCollector constructor(private val collector: FlowCollector<List<SearchSuggestion>>) : FlowCollector<List<SearchSuggestion>> {
        override suspend fun emit(value: List<SearchSuggestion>) {
            collector.emit(value)
        }
    }

    private class SuggestionListFlow constructor(private val flow: Flow<List<SearchSuggestion>>) : Flow<List<SearchSuggestion>> {
        override suspend fun collect(collector: FlowCollector<List<SearchSuggestion>>) {
            flow.collect(SuggestionListCollector(collector))
        }
    }

    /**
     * Drops text that is empty after trimming, such as "   ", so blank input never reaches the
     * suggestion use case and the last suggestion list stays as it was.
     */
    private class NonBlankTextCollector constructor(private val collector: FlowCollector<String>) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            if (value.trim().isNotEmpty()) {
                collector.emit(value)
            }
        }
    }

    private class NonBlankTextFlow constructor(private val flow: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(NonBlankTextCollector(collector))
        }
    }

    /**
     * Passes only metas whose request is a KeywordRequest, so results from other request kinds
     * never touch this screen's state.
     */
    private class SearchRequestFilterCollector constructor(private val collector: FlowCollector<SearchResultMeta>) : FlowCollector<SearchResultMeta> {
        override suspend fun emit(value: SearchResultMeta) {
            if (value.request is SearchRequest.KeywordRequest) {
                collector.emit(value)
            }
        }
    }

    private class SearchRequestFilterFlow constructor(private val flow: Flow<SearchResultMeta>) : Flow<SearchResultMeta> {
        override suspend fun collect(collector: FlowCollector<SearchResultMeta>) {
            flow.collect(SearchRequestFilterCollector(collector))
        }
    }

    /**
     * Caps each list at HISTORY_LIST_MAX_SIZE entries, keeping the first ones in upstream order.
     */
    private class HistoryListCollector constructor(private val collector: FlowCollector<List<SearchHistory>>) : FlowCollector<List<SearchHistory>> {
        override suspend fun emit(value: List<SearchHistory>) {
            collector.emit(value.take(HISTORY_LIST_MAX_SIZE))
        }
    }

    /**
     * When showMyLocation is true, inserts a MY_LOCATION entry at index 0 of a copy, stamped with
     * the time of each emission, and leaves the upstream list as it is. Capping runs before this
     * step, so the result can hold 51 entries.
     */
    private class MyLocationListCollector constructor(
        private val collector: FlowCollector<List<SearchHistory>>,
        private val showMyLocation: Boolean
    ) : FlowCollector<List<SearchHistory>> {
        override suspend fun emit(value: List<SearchHistory>) {
            val ret = if (showMyLocation) {
                value.toMutableList().also { list ->
                    list.add(
                        0,
                        SearchHistory(
                            "내 위치",
                            System.currentTimeMillis(),
                            null,
                            null,
                            SearchHistory.SearchHistoryType.MY_LOCATION
                        )
                    )
                }
            } else {
                value
            }

            collector.emit(ret)
        }
    }

    private class MyLocationListFlow constructor(
        private val flow: Flow<List<SearchHistory>>,
        private val showMyLocation: Boolean
    ) : Flow<List<SearchHistory>> {
        override suspend fun collect(collector: FlowCollector<List<SearchHistory>>) {
            flow.collect(MyLocationListCollector(collector, showMyLocation))
        }
    }

    private class HistoryListFlow constructor(private val flow: Flow<List<SearchHistory>>) : Flow<List<SearchHistory>> {
        override suspend fun collect(collector: FlowCollector<List<SearchHistory>>) {
            flow.collect(HistoryListCollector(collector))
        }
    }

    init {
        // A query passes once it has stayed unchanged for 300 ms, and transformLatest cancels a
        // running lookup when a newer query arrives. For example, typing "c", "ca", "caf" within
        // 300 ms sends one lookup for "caf". Any upstream error is replaced by a single empty
        // list.
        val getSuggestionJob = keywordFlow
            .debounce(300)
            .run(::NonBlankTextFlow)
            .transformLatest { emitAll(suggestionUseCase(it)) }
            .catch { emit(emptyList()) }

        // The pipeline is cold, so each collector of suggestionList runs its own debounce and
        // lookups.
        suggestionList = SuggestionListFlow(getSuggestionJob)

        // Every media state is mapped to a MediaKind; on error the trace is printed and this
        // collection stops.
        telteVioManager.listenMediaState()
            .onEach { setTelteVioState(it.toTelteVioState()) }
            .catch { it.printStackTrace() }
            .launchIn(viewModelScope)

        // Equal consecutive metas and nulls are skipped before the keyword-request filter.
        searchUseCase
            .observeMeta()
            .distinctUntilChanged()
            .filterNotNull()
            .run(::SearchRequestFilterFlow)
            .onEach {
                setSearchMeta(it)

                // Applies the corrected word only while the field still shows the searched
                // keyword. A search for "cafee" answered with "cafe" rewrites the field, but not
                // once the user has typed something else. copy keeps the current selection.
                it.correct_word?.takeIf { _ ->
                    val request = it.request
                    request is SearchRequest.KeywordRequest && request.keyword == keywordStateHolder.value.text
                }?.let { correctWord ->
                    setKeywordState(keywordStateHolder.value.copy(text = correctWord))
                }

                // Runs as its own child coroutine, so a failure in tracking is not handled by the
                // catch below. Nothing is tracked when keyword is null.
                viewModelScope.launch {   //  받은 입력 키워드 로깅
                    it.keyword?.let { key ->
                        logger.trackSearchEvent(
                            "공통_검색결과",
                            "공통_검색결과_키워드수집",
                            key,
                            ""
                        )
                    }
                }
            }
            .catch {
                // After printing, the meta collection ends.
                it.printStackTrace()
            }
            .launchIn(viewModelScope)

        keywordFlow.tryEmit("")
        startPlaceRequestMode.value = false
    }

    /**
     * MELON maps to MELON, ETC to MEDIA, and any other type to NONE.
     */
    private fun MediaPlayerType.toTelteVioState(): MediaKind = when (this) {
        MediaPlayerType.MELON -> MediaKind.MELON
        MediaPlayerType.ETC -> MediaKind.MEDIA
        else -> MediaKind.NONE
    }

    val emptyDialogState get() = emptyDialogStateHolder.value

    fun setEmptyDialogState(value: Boolean) {
        emptyDialogStateHolder.value = value
    }

    private fun setTelteVioState(state: MediaKind) {
        telteVioStateHolder.value = state
    }

    val telteVioState get() = telteVioStateHolder.value

    val keywordState get() = keywordStateHolder.value

    private fun setKeywordState(value: TextFieldValue) {
        keywordStateHolder.value = value
    }

    val keyword: String get() {
        return keywordStateHolder.value.text
    }

    /**
     * Only updates the field; suggestions must be requested separately through fetchSuggestion.
     */
    fun onTextChanged(textFieldValue: TextFieldValue) {
        setKeywordState(textFieldValue)
    }

    /**
     * Puts the cursor after the last character, so "pizza" gets TextRange(5), then requests
     * suggestions for the new text.
     */
    fun updateKeyword(txt: String) {
        val params = TextRange(txt.length)
        keywordStateHolder.value = TextFieldValue(txt, params)
        fetchSuggestion(txt)
    }

    /**
     * tryEmit on a StateFlow never fails, so this can be called from non-suspending code.
     */
    fun fetchSuggestion(query: String) {
        keywordFlow.tryEmit(query)
    }

    fun setOrientation(isPortrait: Boolean) {
        orientation.value = isPortrait
    }

    /**
     * Each call replaces the previous collection in viewModelScope with a new one that runs until
     * the next call or until the view model is cleared. A history error yields an empty list, which still gets the location entry when
     * requested.
     */
    fun getHistory(showMyLocation: Boolean) {
        val getHistoryJob = historyUseCase
            .history
            .distinctUntilChanged()
            .catch { emit(emptyList()) }

        // Cancelling the previous job leaves a single collection feeding historyList, and the
        // showMyLocation of the latest call decides the location entry.
        historyCollectJob?.cancel()
        historyCollectJob = MyLocationListFlow(HistoryListFlow(getHistoryJob), showMyLocation)
            .onEach {
                historyList.emit(it)
            }
            .launchIn(viewModelScope)
    }

    /**
     * The repository read runs on the IO dispatcher; a null list leaves home, work and hasMyPlace
     * at their defaults.
     */
    fun getShortcutState() {
        viewModelScope.launch(Dispatchers.IO) {
            var hasMyPlace = false
            var home: PlaceInfo? = null
            var work: PlaceInfo? = null

            // 최근 방문 순 목록에서 자택, 회사와 그 밖의 장소 여부를 구한다.
            val destinations = destinationRepository.getTagDestinationList(
                null,
                DestinationRepository.DestinationSortOrder.RECENT_VISIT
            )
            // "_home" and "_work" become the home and work shortcuts, and a later entry with the
            // same id replaces an earlier one. Any other id only sets hasMyPlace. For example,
            // "_home" then "gym" gives home set, work null and hasMyPlace true.
            destinations?.forEach {
                val destinationId = it.destinationId
                when (destinationId) {
                    "_home" -> home = it.toPlaceInfo()
                    "_work" -> work = it.toPlaceInfo()
                    else -> hasMyPlace = true
                }
            }

            // Compose state is written back on the main dispatcher.
            withContext(Dispatchers.Main.immediate) {
                val data = ShortcutState(
                    home = home,
                    work = work,
                    hasMyPlace = hasMyPlace
                )
                shortcutState = data
            }
        }
    }

    fun onEmptyResult() {
        setEmptyDialogState(true)
    }

    /**
     * Called when the validation dialog closes. An over-long keyword is cut to its first
     * QUERY_MAX_LENGTH characters; the cursor is clamped to the new end.
     */
    fun onValidationError(result: QueryValidationResult) {
        if (result.needLimit) {
            val current = keywordStateHolder.value
            setKeywordState(current.copy(text = current.text.take(QUERY_MAX_LENGTH)))
        }
    }

    val showNearBy get() = showNearByHolder.value

    fun setShowNearBy(value: Boolean) {
        showNearByHolder.value = value
    }

    val showNearbyTooltip get() = showNearbyTooltipHolder.value

    fun setShowNearbyTooltip(value: Boolean) {
        showNearbyTooltipHolder.value = value
    }

    fun setStartPlaceRequestMode(isStartPlaceRequest: Boolean) {
        // postValue hands the write to the main thread, so this may be called from any thread; if
        // several posts arrive before it runs, only the last is kept.
        startPlaceRequestMode.postValue(isStartPlaceRequest)
    }

    fun updateShowNearBy(visibility: Boolean) {
        setShowNearBy(visibility)
    }

    fun hideToolTip() {
        setShowNearbyTooltip(false)
    }

    /**
     * The stored counter stops at 4. A stored 2 becomes 3 and shows the tooltip, a stored 3
     * becomes 4 and hides it, and from then on it stays at 4 and hidden.
     */
    fun updateNearByTooltip() {
        val tooltipCount = prefRepository.showSearchNearbyTooltipCount
        tooltipCount.set(min(tooltipCount.get() + 1, 4))
        setShowNearbyTooltip(tooltipCount.get() < 4)
    }

    /**
     * Returns the single-event LiveData itself for the screen to observe.
     */
    fun showError() = errorEvent

    val searchMeta: SearchResultMeta? get() {
        return searchMetaHolder.value
    }

    private fun setSearchMeta(value: SearchResultMeta?) {
        searchMetaHolder.value = value
    }

    /**
     * Emitting inside launch keeps callers non-suspending. The shared flow has no replay, so a
     * value sent while nothing collects is lost.
     */
    fun showKeyboard(visible: Boolean) {
        viewModelScope.launch {
            showKeyboard.emit(visible)
        }
    }

    /**
     * Screen events follow the same delivery rule as showKeyboard: an event emitted with no
     * collector is dropped.
     */
    fun sendScreenEvent(newEvent: UiEvent) {
        viewModelScope.launch {
            screenEvent.emit(newEvent)
        }
    }

    /**
     * Each event carries an Intent for the screen to act on.
     */
    sealed class UiEvent {
        data class AddressEvent(val intent: Intent) : UiEvent()
        data class RemoveHistoryEvent(val intent: Intent) : UiEvent()
        data class MyPlaceEvent(val intent: Intent) : UiEvent()
    }

    data class ShortcutState(
        val home: PlaceInfo? = null,
        val work: PlaceInfo? = null,
        val hasMyPlace: Boolean = false,
    ) {
        companion object {
            /**
             * Equal to the default state, with no places.
             */
            val EMPTY = ShortcutState()
        }
    }

    companion object {
        /**
         * Number of history entries kept before the optional location entry is added.
         */
        private const val HISTORY_LIST_MAX_SIZE = 50
    }
}
