/*
 * Drives the in-car search screen, where the user types a keyword, sees recent or suggested
 * entries and opens either a result list or a route preview. A shared view model holds the search
 * text, list mode and template data. Each text change or fetch callback updates the view model and
 * calls invalidate, so onGetTemplate rebuilds the template from it. In driving mode, child screens
 * are pushed for a result, and a DrivingResult with startDirection is passed up before this screen
 * finishes.
 */
package app.nearby

import analytics4.AutoAnalytics
import analytics4.AutoAnalytics.AutoScreen
import analytics4.AutoAnalytics.AutoScreenEvent
import androidx.car.app.CarContext
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import app.car.screens.PoiSearchTemplateBuilder
import app.carmap.render.CarMapRenderer
import app.carmap.render.MapSurfaceListener
import app.jalvalin.throttleTime
import app.drive.SearchHistoryViewModel
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navigation.model2.Destination2
import app.navigation.model2.SuggestItem
import app.navigation.model2.SuggestType
import app.template.SearchItemType
import navigation.state.DrivingResult
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * When driving is true, child screens are pushed for a result and the flag is passed on to them;
 * otherwise they are pushed plainly and return nothing here.
 */
public class SearchScreen(
    carContext: CarContext,
    private val driving: Boolean = false,
) : BaseScreen(carContext) {

    private val templateBuilder by lazy { PoiSearchTemplateBuilder(carContext) }
    /**
     * The view model gets the car context as a constructor parameter and is shared by the
     * callbacks, the lifecycle methods and onGetTemplate.
     */
    private val searchViewModel: SearchHistoryViewModel by inject { parametersOf(carContext) }
    private val surfaceController: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun startSearch(keyword: String) {
        // The text is stored before the result screen is pushed, so the view model holds the
        // submitted keyword.
        searchViewModel.setSearchText(keyword)
        if (driving) {
            screenManager.pushForResult(SearchResultScreen(carContext, keyword, isDriving = driving)) {
                onSearchResult(it)
            }
        } else {
            screenManager.push(SearchResultScreen(carContext, keyword))
        }
    }

    private fun onSearchResult(result: Any?) {
        // Any other result, including null or startDirection false, leaves this screen open.
        if (result is DrivingResult && result.startDirection) {
            // The result is set before finish so the screen that pushed this one receives it and
            // can pass it further up the stack.
            setResult(result)
            finish()
        }
    }

    private fun startRoutePreview(destination: Destination2) {
        if (driving) {
            screenManager.pushForResult(RoutePreviewScreen(carContext, destination, isDriving = driving, startType = "검색")) {
                onRoutePreviewResult(it)
            }
        } else {
            screenManager.push(RoutePreviewScreen(carContext, destination, startType = "검색"))
        }
    }

    private fun onRoutePreviewResult(result: Any?) {
        if (result is DrivingResult && result.startDirection) {
            setResult(result)
            finish()
        }
    }

    private fun onSurfaceReady() {
        surfaceController.setMode()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun onClickSuggestItem(item: SuggestItem) {
        AppLogger.recordLog("$className.onClickSuggestItem($item)")
        // A recent or favorite item with a null destination does nothing, and the metric starts
        // only when a preview is actually opened.
        when (item.type) {
            SuggestType.RECENT_DESTINATION -> {
                item.destination?.let {
                    PerformanceMetrics.metricStart("metric_aa_load_route_preview")
                    startRoutePreview(it)
                }
            }
            SuggestType.FAVORITE_DESTINATION -> {
                item.destination?.let {
                    PerformanceMetrics.metricStart("metric_aa_load_route_preview")
                    startRoutePreview(it)
                }
            }
            SuggestType.RECENT_SEARCH_TERM,
            SuggestType.SUGGEST_SEARCH_TERM -> {
                item.searchTerm?.let {
                    startSearch(keyword = it)
                }
            }
        }
        // This when is an expression over every SuggestType, so adding a type forces a choice
        // here; a suggested term maps to null and sends no event.
        val event = when (item.type) {
            SuggestType.RECENT_DESTINATION -> AutoScreenEvent.CLICK_SEARCH_ITEM_RECENT_DESTINATION
            SuggestType.SUGGEST_SEARCH_TERM -> null
            SuggestType.FAVORITE_DESTINATION -> AutoScreenEvent.CLICK_SEARCH_ITEM_MY_PLACE
            SuggestType.RECENT_SEARCH_TERM -> AutoScreenEvent.CLICK_SEARCH_ITEM_RECENT_SEARCH
        }
        event?.let { analytics.sendEventMeta(AutoScreen.SEARCH, it) }
    }

    // 최근 검색 리스트 표시 위해 검색어 데이터 요청
    private fun startRecentSearch() {
        // The cache is read first; if it already has a list, the mode is switched without a fetch
        // and without invalidate.
        searchViewModel.getSearchHistoryListCache()
        if (searchViewModel.isExistSearchHistoryList()) {
            searchViewModel.setMode(SearchItemType.RECENT_SEARCH)
        } else {
            // With no cached history, the mode is set and the template refreshed only once the
            // fetch callback runs.
            searchViewModel.getSearchHistoryList {
                searchViewModel.setMode(SearchItemType.RECENT_SEARCH)
                invalidate()
            }
        }
    }

    private fun startSuggestSearch(keyword: String) {
        searchViewModel.setSearchText(keyword)

        // The mode changes only after suggestions arrive, so the previous list stays visible until
        // then.
        searchViewModel.getSearchSuggestList(keyword) {
            searchViewModel.setMode(SearchItemType.SUGGEST_SEARCH)
            invalidate()
        }
    }

    private fun observeSurface() {
        surfaceController.setSurfaceListener(object : MapSurfaceListener {
            override fun onSurfaceAvailable() {
                onSurfaceReady()
            }
        })
    }

    init {
        // Both observers are removed again in onDestroy.
        lifecycle.addObserver(this)
        lifecycle.addObserver(searchViewModel)
        templateBuilder.onClickItem = ::onClickSuggestItem
        templateBuilder.searchCallback = object : SearchTemplate.SearchCallback {
            override fun onSearchTextChanged(searchText: String) {
                // Clearing the text returns to the recent list without a new fetch.
                if (searchText.isEmpty()) {
                    searchViewModel.setMode(SearchItemType.RECENT_SEARCH)
                    invalidate()
                } else {
                    startSuggestSearch(searchText)
                }
            }

            override fun onSearchSubmitted(searchText: String) {
                AppLogger.recordLog("$className.onSearchSubmitted($searchText)")
                if (searchText.isNotEmpty()) {
                    // The lambda returned by throttleTime is invoked at once; empty submissions
                    // never reach it.
                    throttleTime {
                        PerformanceMetrics.metricStart("metric_aa_search_submitted")
                        startSearch(keyword = searchText)
                    }.invoke()
                }
            }
        }
    }

    //region override DefaultLifecycleObserver
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Recent history is requested when the screen is created, before the page view is
        // reported.
        startRecentSearch()
        analytics.sendPageView(AutoScreen.SEARCH)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(searchViewModel)
    }
    //endregion

    override fun onGetTemplate(): Template {
        // The template is rebuilt from the view model's current data on every call, so a change
        // shows only after invalidate.
        return templateBuilder.setTemplateData(searchViewModel.templateData).build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // A new surface listener is set on every start, so a visible surface switches the renderer
        // mode each time the screen returns.
        observeSurface()
    }
}
