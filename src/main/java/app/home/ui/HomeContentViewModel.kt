/*
 * Holds the home screen's state as StateFlows (top banner, home/work places with ETAs, recent
 * destinations and music hints) and fills them from repositories in coroutines launched on the
 * injected coroutineContext. initHomeContents and reloadHomeContents start independent jobs, each
 * writing its own flow. Once the recent list is set, the recent job asks for favorite suggestions
 * and stamps their banner text onto both the recent list and the home/work state. Home/work
 * fetches record a time and a KATEC check point, which refreshLocationAndDestinations uses to
 * decide whether to fetch again.
 */
package app.home.ui

import app.carinfo.model.StartUpInfo
import app.config.server.KatecPoint
import app.data.api.BannerRepository
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.HomeSuggestApi
import app.data.api.LocationRepository
import app.data.api.StartUpRepository
import app.destination.repository.HomeWorkEtaFetcher
import app.destination.repository.RecentDestinationsLoader
import app.destination.toPlaceInfo
import app.home.state.Banner
import app.home.state.HomeWorkState
import app.home.state.MusicState
import app.home.state.RecentDestinationState
import app.home2.FavoriteSuggest
import app.home2.HomeType
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.place.PlaceInfo
import app.place.RecentDestination
import app.util2.toKatec
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * All jobs are launched in this scope, so cancelling the injected context's Job stops every
 * pending fetch.
 */
class HomeContentViewModel(
    private val gpsLocationRepository: LocationRepository,
    private val adRepository: BannerRepository,
    private val startUpRepository: StartUpRepository,
    private val getHomeWorkUseCase: HomeWorkEtaFetcher,
    private val getRecentDestinationsUseCase: RecentDestinationsLoader,
    private val placeRepository: DestinationRepository2,
    private val destinationRepository: DestinationRepository,
    private val homeRepository: HomeSuggestApi,
    private val laboratoryManager: LaboratoryManager,
    override val coroutineContext: CoroutineContext
) : CoroutineScope {

    companion object {
        /**
         * Above this many filtered recent entries, the list starts collapsed (showAllRecent false)
         * until the user asks for more.
         */
        private const val COLLAPSED_RECENT_LIMIT = 10
        /**
         * Upper bound on items produced by reloadMusicContainer; buildMusicHints has its own
         * per-category limits.
         */
        private const val MAX_NM_ITEM_COUNT = 20
    }

    /**
     * Starts as ErrorBanner and stays so until the first fetchBannerContainerAsync completes;
     * after that only AlertBanner, the vertical banners or EmptyBanner are written.
     */
    private val topBannerState = MutableStateFlow<Banner>(Banner.ErrorBanner)
    val topBannerContent: StateFlow<Banner> = topBannerState.asStateFlow()

    /**
     * Last list returned by the recent loader, unfiltered; publishRecentDestinations re-filters it
     * without another load.
     */
    internal var recentDestinationsCache = emptyList<RecentDestination>()

    private val homeWorkState = MutableStateFlow<HomeWorkState>(HomeWorkState.Empty)
    val homeWorkContent: StateFlow<HomeWorkState> = homeWorkState.asStateFlow()

    /**
     * Starts as Error; the fetch path writes Loading for an empty list, RecentDestination for data
     * and Empty on failure.
     */
    private val recentlyState = MutableStateFlow<RecentDestinationState>(RecentDestinationState.Error)
    val recentlyContent: StateFlow<RecentDestinationState> = recentlyState.asStateFlow()

    private val musicState = MutableStateFlow<MusicState>(MusicState.Loading)
    val musicContent: StateFlow<MusicState> = musicState.asStateFlow()

    /**
     * Only one dismissed alert id is remembered; a new call replaces it, and it is applied on the
     * next fetchTopBanner.
     */
    private var removedAlertBannerId: String? = null

    /**
     * Recomputed by filterAndSortRecent on every filtering until showMoreRequested is set, after
     * which it stays true.
     */
    internal var showAllRecent = false

    private var showMoreRequested = false

    /**
     * Zero means never fetched, which makes the one-minute check in refreshLocationAndDestinations
     * pass on the first call.
     */
    private var lastFetchTime = 0L
    /**
     * Null until the first home/work fetch; isFarFromCheckPoint treats null as not far, so the
     * time and place checks decide instead.
     */
    private var lastCheckPoint: KatecPoint? = null
    /**
     * Last ETA result, kept only so isHomeWorkPlaceChanged can compare its name with the
     * repository's current value.
     */
    private var homeDestination: RecentDestination? = null
    private var workDestination: RecentDestination? = null

    /**
     * Unlike reloadHomeContents, this does not start home/work fetches.
     */
    fun initHomeContents() {
        fetchBannerContainerAsync()
        fetchMusicContent()
        fetchRecentDestinationsAsync()
    }

    fun reloadHomeContents() {
        fetchBannerContainerAsync()
        refreshLocationAndDestinations()
        fetchRecentDestinationsAsync()
        fetchMusicContent()
    }



    /**
     * Example: the first call has no check point, so the else branch runs, and with lastFetchTime
     * 0 the time difference exceeds 60 000 ms, so both fetches start. A later call 30 s after, at
     * the same spot and with unchanged names, fetches nothing.
     */
    fun refreshLocationAndDestinations() = launch {
        val currentLocation = getCurrentLocation()
        if (isFarFromCheckPoint(currentLocation, lastCheckPoint)) {
            fetchHomeAsync()
            fetchWorkAsync()
        } else {
            val placeChanged = isHomeWorkPlaceChanged()
            val timeDiff = System.currentTimeMillis() - lastFetchTime
            if (placeChanged || timeDiff >= 60_000) {
                fetchHomeAsync()
                fetchWorkAsync()
            }
        }
    }

    /**
     * A non-empty list is filtered and sorted before publishing. The favorite lookup runs
     * afterwards on whatever state was just set, so it does nothing for an empty list.
     */
    fun fetchRecentDestinationsAsync(isLoading: Boolean = false): Job = launch {
        try {
            recentDestinationsCache = getRecentDestinationsUseCase(0)
            if (recentDestinationsCache.isEmpty()) {
                recentlyState.value = RecentDestinationState.Loading
            } else {
                val filtered = filterAndSortRecent(recentDestinationsCache)
                recentlyState.value = RecentDestinationState.RecentDestination(filtered, showAllRecent)
            }

            addFavoritesToRecent(recentlyState.value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            Sentry.addBreadcrumb("eta error throwable : ${e.message}")
            val event = SentryEvent().apply{
                message = Message().apply { message = "get eta error" }
                level = SentryLevel.WARNING
            }
            Sentry.captureEvent(event)
            // Any other failure, including one from the favorite lookup, replaces the list with
            // Empty.
            recentlyState.value = RecentDestinationState.Empty
        }
    }

    /**
     * The request list holds the saved home, the saved work and every entry still carrying a
     * score. After filterAndSortRecent that is at most two, so at most four destinations are sent.
     * A failing request yields null and leaves both states as they are.
     */
    private suspend fun addFavoritesToRecent(content: RecentDestinationState) {
        if (content is RecentDestinationState.RecentDestination) {
            val favoriteRequested = mutableListOf<RecentDestination>()
            placeRepository.getHomeDestination()?.let(favoriteRequested::add)
            placeRepository.getWorkDestination()?.let(favoriteRequested::add)
            val scoredDestinations = content.recentDestinations.filter { it.score != null }
            favoriteRequested.addAll(scoredDestinations)
            val favorites = try {
                homeRepository.getHomeFavoriteSuggestByRecentDestination(favoriteRequested)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                Timber.e(e)
                null
            }
            favorites?.let { applyFavoriteSuggests(it) }

        }
    }

    /**
     * Suggestions with id "_home" or "_work" become the home/work banners; all others are matched
     * to recent entries by id. When the same id appears twice, the later suggestion wins.
     */
    private fun applyFavoriteSuggests(favoriteSuggestList: List<FavoriteSuggest>) {
        val recentFavorites = mutableListOf<FavoriteSuggest>()
        var homeFavorite: FavoriteSuggest? = null
        var workFavorite: FavoriteSuggest? = null
        favoriteSuggestList.forEach { favoriteSuggest ->
            when (favoriteSuggest.id) {
                "_home" -> homeFavorite = favoriteSuggest
                "_work" -> workFavorite = favoriteSuggest
                else -> recentFavorites += favoriteSuggest
            }
        }

        (homeWorkState.value as? HomeWorkState.HomeWork)?.let {
            homeWorkState.value = it.copy(
                homeBanner = homeFavorite?.let{ h-> HomeWorkState.HomeWork.Banner(h.message, h.action) },
                workBanner = workFavorite?.let{ w ->  HomeWorkState.HomeWork.Banner(w.message, w.action) }
            )
        }

        (recentlyState.value as? RecentDestinationState.RecentDestination)?.let {

            // With no recent suggestions, every entry's banner fields are cleared, so stale
            // banners from an earlier pass do not survive.
            val recentDestinations = if (recentFavorites.isEmpty()) {
                it.recentDestinations.map { r -> r.copy(
                    bannerText = null,
                    bannerAction = null
                ) }
            } else {
                val recentDestinationList = mutableListOf<RecentDestination>()
                it.recentDestinations.forEach { r ->
                    var recentDestination: RecentDestination = r
                    recentFavorites.forEach { rf ->
                        if (r.id == rf.id) {
                            recentDestination = recentDestination.copy(
                                bannerText = rf.message,
                                bannerAction = rf.action
                            )
                        }
                    }
                    recentDestinationList.add(recentDestination)
                }
                recentDestinationList
            }
            recentlyState.value = it.copy(recentDestinations = recentDestinations)
        }
    }

    /**
     * fetchTopBanner catches its own exceptions, so this job always ends by publishing a banner.
     */
    fun fetchBannerContainerAsync(): Job = launch {
        val content = fetchTopBanner()
        topBannerState.value = content
    }

    /**
     * Pools every hint from the five categories, shuffles them together and keeps 20. Example: 10
     * TOP and 15 TAG hints give 25 items, of which a random 20 remain. A missing start-up result
     * or hint list returns without touching musicState.
     */
    fun reloadMusicContainer() = launch {
        val musicContent = try {
            val startUp = startUpRepository.startUp() ?: return@launch
            val mediaHints = startUp.mediaHints ?: return@launch
            val hints = mediaHints.firstOrNull { it.activity == StartUpInfo.MediaHint.HintActivity.TOP }?.hints.orEmpty()

            val radioHint = mediaHints.firstOrNull { it.activity == StartUpInfo.MediaHint.HintActivity.RADIO }?.hints.orEmpty()
            val genreHint = mediaHints.firstOrNull { it.activity == StartUpInfo.MediaHint.HintActivity.GENRE }?.hints.orEmpty()
            val tagHint = mediaHints.firstOrNull { it.activity == StartUpInfo.MediaHint.HintActivity.TAG }?.hints.orEmpty()
            val playlistHint = mediaHints.firstOrNull { it.activity == StartUpInfo.MediaHint.HintActivity.PLAYLIST }?.hints.orEmpty()

            val musicItems = mutableListOf<MusicState.MusicContent.MusicItem>().apply {
                addAll(hints.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.TOP, it) })
                addAll(radioHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.RADIO, it) })
                addAll(genreHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.GENRE, it) })
                addAll(tagHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.TAG, it) })
                addAll(playlistHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.PLAYLIST, it) })
            }.shuffled().take(MAX_NM_ITEM_COUNT)
            MusicState.MusicContent(musicItems)
        } catch (e: Exception) {
            MusicState.Loading
        }
        musicState.value = musicContent
    }

    /**
     * Same early returns as reloadMusicContainer, but the per-category selection comes from
     * buildMusicHints.
     */
    private fun fetchMusicContent() = launch {
        val musicContent = try {
            val startUp = startUpRepository.startUp() ?: return@launch
            val mediaHints = startUp.mediaHints ?: return@launch
            mediaHints.buildMusicHints()
        } catch (e: Exception) {
            MusicState.Loading
        }
        musicState.value = musicContent
    }

    /**
     * The time and check point are recorded before any network work, so a refresh during this
     * fetch already sees it as recent. The stored place is shown first; the ETA result then
     * replaces it, and a null result clears both home and homeEta. Each step copies the current
     * state, so work fields set by fetchWorkAsync are kept.
     */
    fun fetchHomeAsync() = launch {
        lastFetchTime = System.currentTimeMillis()
        lastCheckPoint = getCurrentLocation()


        destinationRepository.getDestinationModel("_home")?.let {
            homeWorkState.value = when (val content = homeWorkState.value) {
                HomeWorkState.Empty -> HomeWorkState.HomeWork(home = it.toPlaceInfo())
                is HomeWorkState.HomeWork -> content.copy(
                    home = it.toPlaceInfo()
                )
            }
        }

        homeDestination = getHomeWorkUseCase(HomeType.HOME).also {
            homeWorkState.value = when (val content = homeWorkState.value) {
                HomeWorkState.Empty -> HomeWorkState.HomeWork(home = it?.placeInfo, homeEta = it?.eta)
                is HomeWorkState.HomeWork -> content.copy(
                    home = it?.placeInfo,
                    homeEta = it?.eta
                )
            }
        }
    }

    /**
     * Mirror of fetchHomeAsync for the work slot; it also stamps lastFetchTime and lastCheckPoint,
     * so whichever of the two finishes its first lines last sets them.
     */
    fun fetchWorkAsync() = launch {
        lastFetchTime = System.currentTimeMillis()
        lastCheckPoint = getCurrentLocation()

        destinationRepository.getDestinationModel("_work")?.let {
            homeWorkState.value = when (val content = homeWorkState.value) {
                HomeWorkState.Empty -> HomeWorkState.HomeWork(work = it.toPlaceInfo())
                is HomeWorkState.HomeWork -> content.copy(
                    work = it.toPlaceInfo()
                )
            }
        }

        workDestination = getHomeWorkUseCase(HomeType.WORK).also {
            homeWorkState.value = when (val content = homeWorkState.value) {
                HomeWorkState.Empty -> HomeWorkState.HomeWork(work = it?.placeInfo, workEta = it?.eta)
                is HomeWorkState.HomeWork -> content.copy(
                    work = it?.placeInfo,
                    workEta = it?.eta
                )
            }
        }
    }

    /**
     * showMoreRequested freezes showAllRecent at true, so later reloads stay expanded instead of
     * collapsing again past ten entries.
     */
    fun showMoreRecentDestinations() {
        showAllRecent = true
        showMoreRequested = true

        publishRecentDestinations()

    }

    /**
     * Publishes from the cache only; no loading and no favorite lookup happens here.
     */
    private fun publishRecentDestinations() {
        val filtered = filterAndSortRecent(recentDestinationsCache)
        if (filtered.isEmpty()) {
            recentlyState.value = RecentDestinationState.Loading
        } else {
            recentlyState.value = RecentDestinationState.RecentDestination(filtered, true)
        }
    }

    fun updateRemoveAlertBanner(id: String) {
        removedAlertBannerId = id
    }


    /**
     * Entries whose beehiveId is "_home" or "_work" are dropped because those places have their
     * own slot. Example for the expand flag: 12 remaining entries give false, 8 give true.
     */
    private fun filterAndSortRecent(recentDestinations: List<RecentDestination>): List<RecentDestination> {
        var filtered = recentDestinations.filter { it.beehiveId != "_home" && it.beehiveId != "_work" }

        if (!showMoreRequested) {
            showAllRecent = filtered.size <= COLLAPSED_RECENT_LIMIT
        }

        // Only the two best positively scored entries keep their score; those come first, the rest by last drive.
        filtered = filtered.sortedByDescending { it.score }
            .mapIndexed { index, recentDestination ->
                if (index >= 2) {
                    // Null scores sort last in the first descending pass, so an index of 2 or more
                    // also covers every unscored entry.
                    recentDestination.copy(
                        score = null
                    )
                } else {
                    // A score of zero or below is cleared even among the top two, so fewer than
                    // two entries may keep one.
                    if (((recentDestination.score ?: 0) > 0)) recentDestination else recentDestination.copy(
                        score = null
                    )
                }
            }
            .sortedByDescending { it.score?.let { "30000000000000" } ?: it.lastDrive ?: "20000000000000" }

        return filtered
    }

    /**
     * Never fails for a missing fix: it falls back to the default location, so the check point is
     * always set.
     */
    private suspend fun getCurrentLocation(): KatecPoint {
        val gpsPoint = gpsLocationRepository.fetchCurrentLocation()
        return (gpsPoint ?: LocationRepository.DEFAULT_LOCATION).toKatec()
    }

    /**
     * Unlike getCurrentLocation there is no fallback: without a GPS fix no request is made. The
     * first matching category wins, in the order alert, in-use, active call, random ad, then
     * empty; any exception also gives EmptyBanner.
     */
    private suspend fun fetchTopBanner(): Banner {
        return try {
            val gpsLocation = gpsLocationRepository.fetchCurrentLocation() ?: return Banner.EmptyBanner
            val katecPoint = gpsLocation.toKatec()
            // Comparing with true treats both false and null as not active.
            val isIndoorLab = laboratoryManager.isActive(LabFeature.Indoor) == true
            val response = adRepository.getHomeTobBanner(katecPoint.x, katecPoint.y, isIndoorLab)

            // Only the first element of each list is considered, so if the first alert was
            // dismissed, later alerts are not shown and the next category is tried.
            val alertBanner = response?.alertBanners?.firstOrNull()
            val inUseBanner = response?.inUses?.firstOrNull()
            val activeCallBanner = response?.activeCalls?.firstOrNull()
            val bannerList = response?.banners

            when {
                alertBanner != null && alertBanner.id != removedAlertBannerId -> {
                    Banner.AlertBanner(
                        id = alertBanner.id,
                        type = if (alertBanner.type == Banner.AlertBanner.AlertType.DAM.typeText) Banner.AlertBanner.AlertType.DAM else Banner.AlertBanner.AlertType.DEFAULT,
                        title = alertBanner.title,
                        subTitle = alertBanner.subTitle,
                        badgeUrl = alertBanner.badgeUrl,
                        startDate = alertBanner.startDate,
                        endDate = alertBanner.endDate,
                        landingUrl = alertBanner.landingUrl,
                    )
                }

                inUseBanner != null -> Banner.VerticalInUseBanner(
                    iconUrl = inUseBanner.keyImgUrl,
                    badgeText = inUseBanner.badgeTitle,
                    title = inUseBanner.title,
                    content = inUseBanner.subTitle,
                    productCode = inUseBanner.productCode,
                    landingUrl = inUseBanner.landingUrl,
                    enteredAt = inUseBanner.enteredAt

                )

                activeCallBanner != null -> Banner.VerticalActiveBanner(
                    id = activeCallBanner.uniqueId,
                    badgeText = activeCallBanner.badgeTitle ?: "", // 기본값
                    title = activeCallBanner.name,
                    time = activeCallBanner.time,
                    landingUrl = activeCallBanner.landingUrl,
                    productCode = activeCallBanner.productCode,
                    place = PlaceInfo(
                        name = activeCallBanner.name,
                        x = activeCallBanner.pos.x,
                        y = activeCallBanner.pos.y
                    )
                )

                !bannerList.isNullOrEmpty() -> {
                    // Picks one ad uniformly at random, so the banner can change on each reload.
                    val randomBanner = bannerList[bannerList.indices.random()]
                    Banner.VerticalAdBanner(randomBanner)
                }

                else -> Banner.EmptyBanner
            }
        } catch (e: Exception) {
            Banner.EmptyBanner
        }
    }

    /**
     * Compares names only. Before the first fetch the stored destinations are null, so any saved
     * home or work with a name counts as changed.
     */
    private suspend fun isHomeWorkPlaceChanged(): Boolean {
        return if (placeRepository.getHomeDestination()?.placeInfo?.name != homeDestination?.placeInfo?.name) {
            true
        } else {
            placeRepository.getWorkDestination()?.placeInfo?.name != workDestination?.placeInfo?.name
        }
    }

    /**
     * Each axis is checked separately in KATEC units. Example: a move of 120 on x is far; 80 on x
     * and 90 on y is not.
     */
    private fun isFarFromCheckPoint(currentPoint: KatecPoint, checkPoint: KatecPoint?): Boolean {
        if (checkPoint == null) return false
        return abs(currentPoint.x - checkPoint.x) > 100 || abs(currentPoint.y - checkPoint.y) > 100
    }

    /**
     * At most 1 TOP hint (the first, not shuffled), 2 random each of RADIO, GENRE and PLAYLIST,
     * and 15 random TAG hints, so up to 22 items.
     */
    private fun List<StartUpInfo.MediaHint>.buildMusicHints(): MusicState.MusicContent {

        val items = mutableListOf<MusicState.MusicContent.MusicItem>()

        val topHint = find { it.activity == StartUpInfo.MediaHint.HintActivity.TOP }?.hints?.take(1).orEmpty()
        val radioHint = find { it.activity == StartUpInfo.MediaHint.HintActivity.RADIO }?.hints?.shuffled()?.take(2).orEmpty()
        val genreHint = find { it.activity == StartUpInfo.MediaHint.HintActivity.GENRE }?.hints?.shuffled()?.take(2).orEmpty()
        val playlistHint = find { it.activity == StartUpInfo.MediaHint.HintActivity.PLAYLIST }?.hints?.shuffled()?.take(2).orEmpty()
        val tagHint = find { it.activity == StartUpInfo.MediaHint.HintActivity.TAG }?.hints?.shuffled()?.take(15).orEmpty()

        items.addAll(topHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.TOP, it) })
        items.addAll(radioHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.RADIO, it) })
        items.addAll(genreHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.GENRE, it) })
        items.addAll(playlistHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.PLAYLIST, it) })
        // Tag hints are appended after the shuffle so they always stay at the end.
        items.shuffle()
        items.addAll(tagHint.map { MusicState.MusicContent.MusicItem(StartUpInfo.MediaHint.HintActivity.TAG, it) })
        return MusicState.MusicContent(items)
    }

}
