/*
 * Drives a place-search screen: typed text feeds a debounced suggestion stream, and a submitted
 * keyword becomes a paged keyword search anchored at the device position converted to KATEC
 * coordinates. Search history and recent destinations are exposed as state flows, and results
 * reach the UI through flows. Navigation and error outcomes go out through a single-event LiveData
 * as SearchEvent values. searchJob holds the one running search. lastRequest is set when results
 * arrive and cleared when the text changes or clear() runs, and clear() also resets the query,
 * results and metadata together.
 */
package com.brisavik.navi.home.ui.place.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import androidx.compose.runtime.mutableStateOf
import app.data.Location2
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.LocationRepository
import app.destination.Destination2
import app.destination.toPlaceInfo
import org.koin.core.component.KoinComponent
import app.drive.common.toDistString
import app.drive.theme2.SingleEventLiveData
import app.livedata.LiveDataHelper
import app.map2.LocationPoiService
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.search2.PoiItem
import app.search2.SearchHistory
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import app.search2.SearchSuggestion
import app.search3.HistoryUseCase
import app.search3.SearchFacade
import app.search3.SuggestionUseCase
import app.util2.CoordinateConverter
import app.util2.isOutOfRangeKatec
import com.brisavik.navi.home.util.DistanceCalculator
import com.brisavik.navi.home.util.convertDateString
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import place.search.RecentDestItem
import place.search.SearchErrorType
import timber.log.Timber

class SearchViewModel(
    private val historyUseCase: HistoryUseCase,
    private val placeRepository: DestinationRepository2,
    private val destinationRepository: DestinationRepository,
    private val suggestionUseCase: SuggestionUseCase,
    private val searchUseCase: SearchFacade,
    private val getLocationInfoUseCase: LocationPoiService,
    private val gpsRepository: LocationRepository,
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Metadata of the latest keyword search, written by the meta collector in init and by clear(),
     * and read through getSearchMeta.
     */
    private val searchMetaState = mutableStateOf<SearchResultMeta?>(null)

    /**
     * Current query text, starting empty; blank values are filtered downstream, so they never
     * trigger a suggestion request.
     */
    private val predictGraphLoader = MutableStateFlow("")
    val recentDest: MutableStateFlow<List<RecentDestItem>> = MutableStateFlow(listOf())

    val uiEvent = SingleEventLiveData<SearchEvent>()
    /**
     * Starts with empty paging data so collectors see an empty list before any search; each search
     * replaces it with the pages it emits.
     */
    private val searchResultFlow = MutableStateFlow(PagingData.empty<PoiItem>())
    /**
     * Only one search runs at a time, because search() and clear() cancel this job first.
     */
    private var searchJob: Job? = null
    /**
     * Non-null only once a search has delivered paging data; onTextChanged and clear reset it to
     * null.
     */
    val lastRequest = MutableStateFlow<SearchRequest.KeywordRequest?>(null)
    val historyList = MutableStateFlow<List<SearchHistory>>(listOf())

    private val suggestionFlow: Flow<List<SearchSuggestion>>

    private fun setSearchMeta(meta: SearchResultMeta?) {
        searchMetaState.value = meta
    }

    init {
        // Suggestions follow the latest non-blank query; failures yield an empty list.
        suggestionFlow = predictGraphLoader
            .debounce(300L)
            .filter { it.trim().isNotEmpty() }
            .transformLatest {
                // transformLatest cancels the previous suggestion request when a newer query
                // passes the debounce; the catch wraps only the use-case flow, so a failure yields
                // one empty list while the outer stream keeps running.
                return@transformLatest emitAll(suggestionUseCase.invoke(it).catch { emit(listOf()) })
            }

        // Only metadata of keyword requests is stored, with repeats dropped and nulls skipped, so
        // null is set only by clear(); an error is printed and ends this collection.
        searchUseCase
            .observeMeta()
            .distinctUntilChanged()
            .filterNotNull()
            .filter { it.request is SearchRequest.KeywordRequest }
            .onEach {
                setSearchMeta(it)
            }
            .catch {
                it.printStackTrace()
            }
            .launchIn(viewModelScope)

        // Publishes at most the first HISTORY_MAX_SIZE (50) entries of each distinct history list.
        historyUseCase
            .history
            .distinctUntilChanged()
            .map { it.take(HISTORY_MAX_SIZE) }
            .onEach {
                historyList.emit(it)
            }.launchIn(viewModelScope)

        viewModelScope.launch {
            predictGraphLoader.emit("")
        }
    }

    /**
     * Only an empty string is skipped, so whitespace-only keywords are stored; storage failures
     * are printed and not reported to the UI.
     */
    fun addHistory(keyword: String) = viewModelScope.launch {
        if (keyword.isNotEmpty()) {
            try {
                historyUseCase.addHistory(keyword)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }


    /**
     * tryEmit on a MutableStateFlow always succeeds, so the query and results are reset
     * synchronously here.
     */
    fun clear() {
        searchJob?.cancel()
        predictGraphLoader.tryEmit("")
        searchResultFlow.tryEmit(PagingData.empty())
        lastRequest.value = null
        setSearchMeta(null)
    }

    fun getSearchMeta(): SearchResultMeta? = searchMetaState.value
    fun getSearchResult(): Flow<PagingData<PoiItem>> = searchResultFlow
    fun getSuggestionList(): Flow<List<SearchSuggestion>> = suggestionFlow
    suspend fun getMyLocation(): GeoPoint? = gpsRepository.fetchCurrentLocation()
    suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo? {
        return destinationRepository.getMyPlaceInfoByPlaceInfo(placeInfo)
    }

    /**
     * Current location goes to a reverse lookup, then to a PlaceInfo in KATEC coordinates sent as
     * OnClickItem with log id "current". A null location makes point!! throw NullPointerException,
     * reported as GPS_FAIL. An IOException or an empty lookup is reported as UNKNOWN, and other
     * exceptions are not caught here.
     */
    fun onClickBtnGps() {
        viewModelScope.launch {
            try {
                val point = getMyLocation()
                val locationInfo = getLocationInfoUseCase.getLocation(wgs84 = point!!)

                if (locationInfo != null) {
                    val name = locationInfo.addressName
                    val wgs84 = locationInfo.wgs84
                    val katec = CoordinateConverter.toKatec(wgs84)
                    // The lookup carries one address, so at most one of the jibun name and the
                    // road name is non-null, depending on its type.
                    val jibunName = locationInfo.address
                        ?.takeIf { it.type == Location2.Address.AddressType.JIBUN }
                        ?.name
                    val roadName = locationInfo.address
                        ?.takeIf { it.type == Location2.Address.AddressType.ROAD }
                        ?.name
                    val placeInfo = PlaceInfo(name = name, x = katec.x, y = katec.y, addr = jibunName, road_addr = roadName)
                    sendEvent(SearchEvent.OnClickItem(placeInfo = placeInfo, tiaraLogId = "current"))
                } else {
                    sendEvent(SearchEvent.ErrorEvent(SearchErrorType.UNKNOWN))
                }
            } catch (exception: IOException) {
                sendEvent(SearchEvent.ErrorEvent(SearchErrorType.UNKNOWN))
            } catch (exception: NullPointerException) {
                sendEvent(SearchEvent.ErrorEvent(SearchErrorType.GPS_FAIL))
            }
        }
    }

    /**
     * lastRequest is cleared after the new text is emitted, so edited text no longer matches the
     * last searched request.
     */
    fun onTextChanged(query: String) {
        viewModelScope.launch {
            predictGraphLoader.emit(query)
            lastRequest.value = null
        }
    }

    /**
     * Without a location fix the search falls back to DEFAULT_LOCATION; only an IOException while
     * reading the location aborts it, with GPS_FAIL.
     */
    fun search(keyword: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val katecPoint = try {
                val gps = getMyLocation()
                CoordinateConverter.toKatec(gps ?: LocationRepository.DEFAULT_LOCATION)
            } catch (exception: IOException) {
                sendEvent(SearchEvent.ErrorEvent(SearchErrorType.GPS_FAIL))
                return@launch
            }

            // A position outside the KATEC range stops the search with SEARCH_OVERSEAS before any
            // request is built.
            if (isOutOfRangeKatec(katecPoint.x, katecPoint.y)) {
                sendEvent(SearchEvent.ErrorEvent(SearchErrorType.SEARCH_OVERSEAS))
                return@launch
            }
            // The keyword request uses the "POPULAR" sort and passes the converted point both as
            // x/y values and as the point itself, with no radius.
            val request = SearchRequest.KeywordRequest(
                keyword,
                "POPULAR",
                katecPoint.x,
                katecPoint.y,
                katecPoint,
                radius = null,
            )
            // cachedIn(this) ties the paging cache to this launch coroutine, so cancelling
            // searchJob drops it. collectLatest publishes the request together with each new
            // PagingData, so lastRequest is set only once results exist.
            searchUseCase
                .searchByKeyword(request = request, errorOnEmpty = false)
                .distinctUntilChanged()
                .cachedIn(this)
                .collectLatest {
                    lastRequest.emit(request)
                    searchResultFlow.emit(it)
                }
        }
    }

    fun sendEvent(event: SearchEvent) {
        uiEvent.setValue(event)
    }

    /**
     * Uses the cached location rather than a fresh fix, falling back to DEFAULT_LOCATION. For each
     * recent destination it computes the distance from that point and prefers the stored
     * Destination2 found by beehiveId. Otherwise it rebuilds a RECENTLY-typed PlaceInfo from the
     * saved data.
     */
    fun loadRecentDestinations() {
        viewModelScope.launch {
            try {
                val gps = gpsRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
                val recentDest = placeRepository.getRecentDestinations().map {
                    val original = it.placeInfo
                    // The conversion uses the same location for every item, so each distance is
                    // measured from one point.
                    val nowKatec = CoordinateConverter.toKatec(gps)
                    val dist = DistanceCalculator.getDistPtToPt(nowKatec, KatecPoint(original.x, original.y))
                    val destination: Destination2? = destinationRepository.getDestinationModel(it.beehiveId)

                    val placeInfo = destination?.toPlaceInfo() ?: PlaceInfo(
                        name = original.name,
                        addr = original.addr ?: "",
                        road_addr = original.addrTxt,
                        x = original.x,
                        y = original.y,
                        poiId = original.poiId,
                        rpFlag = original.rpFlag,
                        type = PlaceInfo.PlaceInfoType.RECENTLY,
                        typeId = it.id
                    )
                    // A missing lastDrive becomes an empty string, which still goes through the
                    // yyyyMMddHHmmss to MM.dd conversion.
                    val date = it.lastDrive ?: ""
                    RecentDestItem(
                        id = it.id,
                        placeInfo = placeInfo,
                        name = it.name,
                        dateText = date.convertDateString("yyyyMMddHHmmss", "MM.dd"),
                        date = date,
                        distText = dist.toDistString(),
                        distMeter = dist,
                        x = original.x,
                        y = original.y,
                        addr = original.addr ?: "",
                        rnAddr = original.road_addr ?: "",
                        rpFlag = original.rpFlag ?: "*",
                        poiId = original.poiId ?: "",
                    )
                }
                this@SearchViewModel.recentDest.emit(recentDest)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Throwable) {
                Timber.e(exception)
            }
        }
    }

    companion object {
        private const val HISTORY_MAX_SIZE = 50
    }
}
