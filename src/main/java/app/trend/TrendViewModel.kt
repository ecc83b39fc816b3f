/*
 * Drives a trend screen: it resolves a start point to a place, fetches trend data for it and
 * splits the result into separate state flows for ranking tabs, a highlighted POI, revisit, local
 * and surge sections. Location values pass through startLocationState into loadAll, which
 * publishes SuccessState or ErrorState on searchState and hands the data to applyTrend. Only the
 * latest loadAll coroutine is kept, tracked in loadJob. Retry and radius changes reenter through
 * the same flow or loadAll, while popup-guide count and scroll position are held alongside for the
 * screen.
 */
package app.trend

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.GeoPoint
import app.data.api.LocalPreferences
import app.drive.theme2.SingleEventLiveData
import app.map2.LocationPoiService
import app.search2.PlaceCategory2
import app.search2.TrendPoi
import app.search2.tab.CategoryTab
import app.search2.TrendAll
import app.search3.TrendUseCase
import app.trend.state.RequestState
import app.trend.state.RequestState.ErrorState
import app.trend.state.RequestState.LoadingState
import app.trend.state.RequestState.SuccessState
import app.trend.state.TrendLocalState
import app.trend.state.TrendRankingTabState
import app.trend.state.TrendRevisitState
import app.trend.state.TrendSearchRequest
import app.trend.state.TrendSurgeState
import app.trend.state.TrendTopPoiState
import app.trend.state.TrendUiEvent
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import org.koin.core.component.KoinComponent
import timber.log.Timber

class TrendViewModel(
  internal val startLocation: GeoPoint,
  internal val startName: String?,
  internal val getLocationInfoUseCase: LocationPoiService,
  private val getTrendUseCase: TrendUseCase,
  private val prefRepository: LocalPreferences
) : ViewModel(), KoinComponent {

  /**
   * Starts null so nothing is resolved until init pushes startLocation; retry toggles it through
   * null to force a new lookup.
   */
  private val startLocationState = MutableStateFlow<GeoPoint?>(null)

  private val _searchState = MutableStateFlow<RequestState>(LoadingState)

  val searchState: StateFlow<RequestState>
    get() = _searchState

  private val _rankingTabState = MutableStateFlow(TrendRankingTabState(persistentListOf(), 0, false))

  val rankingTabState: StateFlow<TrendRankingTabState>
    get() = _rankingTabState

  private val _revisitState = MutableStateFlow(TrendRevisitState(persistentListOf()))

  val revisitState: StateFlow<TrendRevisitState>
    get() = _revisitState

  private val _localState = MutableStateFlow(TrendLocalState(persistentListOf(), false))

  val localState: StateFlow<TrendLocalState>
    get() = _localState

  private val _surgeState = MutableStateFlow(TrendSurgeState(persistentListOf(), ""))

  val surgeState: StateFlow<TrendSurgeState>
    get() = _surgeState

  private val _topPoiState = MutableStateFlow(
    TrendTopPoiState(
      trendPoi = null,
      accumulatedIndex = 0,
      savedIndex = 0,
      revisitIndex = 0,
      log = ""
    )
  )

  val topPoiState: StateFlow<TrendTopPoiState>
    get() = _topPoiState

  val uiEvent = SingleEventLiveData<TrendUiEvent>()

  val showLoading = SingleEventLiveData<Boolean>()

  private val scrollPositionHolder = MutableStateFlow(0f)

  /**
   * Holds the coroutine of the most recent loadAll call so an older in-flight fetch can be
   * cancelled and never overwrite newer state.
   */
  private var loadJob: Job? = null

  init {
    viewModelScope.launch {
      _searchState.emit(RequestState.LoadingState)
      startLocationState.emit(startLocation)

      // A failed lookup is reported as ErrorState(null); any other exception upstream restarts the
      // collection from the current start point.
      startLocationState.filterNotNull()
        .map {
          try {
            getLocationInfoUseCase.getLocation(it)
          } catch (e: CancellationException) {
            throw e
          } catch (e: Throwable) {
            Timber.e(e)
            null
          }
        }
        .onEach {
          if (it == null) {
            _searchState.emit(ErrorState(null))
          }
        }
        .filterNotNull()
        .retryWhen { _, _ -> true }
        .collectLatest {
          // The caller-supplied startName is used only when the resolved point is exactly the
          // start point; otherwise the region's end name is tried, then the address name.
          val name = if (it.wgs84 == startLocation && startName != null) {
            startName
          } else {
            it.region?.endName ?: it.addressName
          }

          // loadAll launches its own coroutine in viewModelScope, so collectLatest moving on does
          // not cancel it; loadJob does that instead. isNew is true when the resolved point
          // differs from startLocation.
          loadAll(
            request = TrendSearchRequest(
              name = name,
              address = it.addressName,
              wgs84 = it.wgs84,
              radius = null
            ),
            loading = false,
            isNew = it.wgs84 != startLocation
          )
        }
    }
  }

  /**
   * Fetches every trend list for request.wgs84 and request.radius, then reports through
   * showLoading, searchState and applyTrend; the returned Job is also stored in loadJob.
   */
  fun loadAll(
    request: TrendSearchRequest,
    loading: Boolean,
    isNew: Boolean = false
  ) =
    viewModelScope.launch {
      showLoading.value = loading

      // Cancellation is rethrown; any other failure is logged and wrapped as a failed result
      val result: Result<TrendAll> = try {
        Result.success(
          getTrendUseCase.getAll(
            wgs84 = request.wgs84,
            radius = request.radius
          )
        )
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Timber.e(e)
        Result.failure(e)
      }

      result.fold(
        onSuccess = {
          if (it.radius > (request.radius ?: 1000) && isNew && it.isEmpty().not()) {
            sendEvent(TrendUiEvent.OnRadiusChanged)
          }

          showLoading.value = false
          _searchState.emit(
            SuccessState(request.copy(radius = it.radius))
          )
          applyTrend(it)
        },
        onFailure = {
          showLoading.value = false
          it.printStackTrace()
          _searchState.emit(ErrorState(request))
        }
      )
    }.also {
      // Cancels the previous call's job after the new one is launched, leaving only the latest
      // request able to write state.
      loadJob?.cancel()
      loadJob = it
    }


  /**
   * Each section is rebuilt from the same TrendAll; tryEmit on a MutableStateFlow always succeeds,
   * so no suspension is needed here.
   */
  private fun applyTrend(trend: TrendAll) {
    _rankingTabState.tryEmit(
      buildTabs(trend.accumulated)
    )
    // Every list is cut to its first 20 entries before the top POI is chosen.
    _topPoiState.tryEmit(
      pickTopPoi(
        trend.accumulated.take(20),
        trend.saved.take(20),
        trend.revisit.take(20),
        trend.longDistance.take(20)
      )
    )

    _revisitState.tryEmit(
      TrendRevisitState(trend.revisit)
    )

    // Local entries whose id also appears in the accumulated ranking are dropped so a place is not
    // shown twice.
    val localState = TrendLocalState(
      trend.local.exclude(trend.accumulated).toImmutableList()
    )
    localState.let(_localState::tryEmit)

    trend.lastUpdateTime?.let {
      // Surge data is only published with an update time and when at least one other section has
      // content; otherwise surgeState keeps its previous value.
      if (!localState.poiList.isEmpty() || !trend.revisit.isEmpty() || trend.accumulated.size >= 3) {
        _surgeState.tryEmit(TrendSurgeState(trend.surge, it))
      }
    }
  }

  private fun List<TrendPoi>.exclude(target: List<TrendPoi>): List<TrendPoi> {
    // Compares by id only; an empty target keeps every element.
    return filterNot { it.id in target.map { it.id } }
  }

  private fun buildTabs(items: ImmutableList<TrendPoi>): TrendRankingTabState {
    // Fewer than 3 ranked items yields no tabs at all, which isEmpty and top3PoiList treat as an
    // empty ranking.
    return if (items.size >= 3) {
      val cafeRank = items.filter { it.poi.poiType == PlaceCategory2.CAFE }
      val foodRank = items.filter { it.poi.poiType == PlaceCategory2.RESTAURANT }

      val tabs = buildList<CategoryTab<TrendPoi>> {
        // Category tabs appear only when both restaurants and cafes are present; with just one
        // category the single overall tab is shown.
        if (foodRank.isNotEmpty() && cafeRank.isNotEmpty()) {
          add(CategoryTab("전체", items))
          add(CategoryTab("음식점", foodRank.toImmutableList()))
          add(CategoryTab("카페", cafeRank.toImmutableList()))
        } else {
          add(CategoryTab("전체", items))
        }
      }

      TrendRankingTabState(
        tabItems = tabs.toImmutableList(),
        selectedIndex = 0
      )
    } else {
      TrendRankingTabState(
        tabItems = persistentListOf(),
        selectedIndex = 0
      )
    }
  }

  private fun pickTopPoi(
    accumulated: List<TrendPoi>,
    saved: List<TrendPoi>,
    revisit: List<TrendPoi>,
    longDistance: List<TrendPoi>
  ): TrendTopPoiState {
    // Needs all three lists non-empty; otherwise it falls through to the long-distance pick.
    if (accumulated.isNotEmpty() && saved.isNotEmpty() && revisit.isNotEmpty()) {
      // Walks saved in order and returns the first POI ranked in the top 10 of both accumulated
      // and revisit. Example: saved[2] at accumulated index 4 and revisit index 7 gives savedIndex
      // 2, accumulatedIndex 4, revisitIndex 7.
      saved.forEachIndexed { index, trendPoi ->
        val accumulatedRank = accumulated.indexOfFirst { it.id == trendPoi.id }
        val revisitRank = revisit.indexOfFirst { it.id == trendPoi.id }

        if (accumulatedRank in 0 until 10 && revisitRank in 0 until 10) {
          // recentCount comes from the accumulated entry, since the saved copy is the one
          // returned.
          val poi = trendPoi.copy(
            recentCount = accumulated[accumulatedRank].recentCount
          )

          return TrendTopPoiState(
            trendPoi = poi,
            savedIndex = index,
            accumulatedIndex = accumulatedRank,
            revisitIndex = revisitRank,
            log = "이 동네 3관왕"
          )
        }
      }
    }

    // Indices of -1 mark that the POI was not picked from the ranked lists.
    if (longDistance.isNotEmpty()) {
      return TrendTopPoiState(
        trendPoi = longDistance[0],
        savedIndex = -1,
        accumulatedIndex = -1,
        revisitIndex = -1,
        log = "100km 달려서라도 오는 맛집"
      )
    }

    return TrendTopPoiState(
      trendPoi = null,
      savedIndex = -1,
      accumulatedIndex = -1,
      revisitIndex = -1,
      log = ""
    )
  }

  // -- PopUp GUIDE --
  private val popupGuideHolder: MutableState<Int> = mutableStateOf(0)

  private fun setPopupGuide(
    value: Int
  ) {
    popupGuideHolder.value = value
  }

  fun hidePopupGuide() {
    // Sets the in-memory value to 3, the same cap updatePopupGuide stores, without touching the
    // stored page-view count.
    setPopupGuide(3)
  }

  fun updatePopupGuide() {
    // Increments the persisted view count, capped at 3: a stored 2 becomes 3, and 3 stays 3.
    val prevGuide = prefRepository.trendPageViewCount
    prevGuide.set(
      min(prevGuide.get() + 1, 3)
    )
    setPopupGuide(prevGuide.get())
  }

  val popupGuide: Int get() {
    return popupGuideHolder.value
  }

  val scrollPosition: Float get() {
    return scrollPositionHolder.value
  }

  /**
   * The callback receives the short URL on success and the original link on any non-cancellation
   * failure.
   */
  fun getShortUrl(link: String, onSuccess: (String) -> Unit) {
    viewModelScope.launch {
      // Cancellation is rethrown; any other failure is logged and wrapped as a failed result
      val result: Result<String> = try {
        Result.success(getTrendUseCase.getShortUrl(link))
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Timber.e(e)
        Result.failure(e)
      }

      result
        .onFailure {
          onSuccess(link)
        }
        .onSuccess {
          onSuccess(it)
        }
    }
  }

  fun isEmpty(): Boolean {
    // Only a completed search can count as empty; loading or error states always return false.
    return _searchState.value is SuccessState &&
            _rankingTabState.value.tabItems.isEmpty() &&
            _revisitState.value.poiList.isEmpty() &&
            _localState.value.poiList.isEmpty() &&
            _topPoiState.value.trendPoi == null
  }

  fun sendEvent(event: TrendUiEvent) {
    uiEvent.value = event
  }

  fun retry(request: TrendSearchRequest?) {
    // Passing through null is needed because a StateFlow ignores assigning a value equal to its
    // current one; the null itself is dropped by filterNotNull before the lookup.
    if (request == null) {
      startLocationState.tryEmit(null)
      startLocationState.tryEmit(startLocation)
    } else {
      // A retry of a known request skips the location lookup and shows no loading indicator.
      loadAll(request = request, loading = false)
    }
  }

  fun updateLoalState(newState: TrendLocalState) {
    viewModelScope.launch {
      _localState.emit(newState)
    }
  }

  fun updateRevisitState(newState: TrendRevisitState) {
    viewModelScope.launch {
      _revisitState.emit(newState)
    }
  }

  fun updateRankingState(newState: TrendRankingTabState) {
    viewModelScope.launch {
      _rankingTabState.emit(newState)
    }
  }

  fun updateScrollPos(newValue: Float) {
    // Keeps the furthest position reached: previous 120 and new 80 stays 120, while NaN resets it
    // to 0.
    scrollPositionHolder.updateAndGet { prev ->
      if (newValue.isNaN()) 0f else max(prev, newValue)
    }
  }

  fun changeRadius(radius: Int) {
    // Does nothing unless the last search succeeded, because the new request is built from that
    // stored request.
    val state = _searchState.value as? SuccessState
    val newRequest = state?.request?.copy(
      radius = radius
    )

    newRequest?.let {
      loadAll(request = it, loading = true)
    }
  }

  /**
   * Reads the first tab, which buildTabs always fills with the full ranking, and returns an empty
   * list when no tabs exist.
   */
  val top3PoiList: List<TrendPoi> get() = _rankingTabState.value.tabItems.getOrNull(0)?.poiList?.take(3).orEmpty()
}
