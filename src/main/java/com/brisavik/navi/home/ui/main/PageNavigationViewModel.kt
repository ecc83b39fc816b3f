/*
 * Turns navigation requests into one-shot PageEvent values on uiEvent, which the UI observes to
 * change pages. When the ViewModel is created, it starts collecting page updates from the
 * TabManager flow and re-emits each one as a tab navigation event. The three search methods first
 * log the same page view through the tracker. Calls that come from schemes or share-text plans use
 * updatePostEvent instead of updateEvent. Route requests through moveRoutePage are debounced with
 * the routeInProgress flag.
 */
package com.brisavik.navi.home.ui.main

import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsLogger
import app.analytics3.TiaraTracker
import app.config.server.KatecPoint
import app.guide.DestinationButtonType
import app.home2.PageTabData
import app.home2.ShareTextPlanData
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.place.PlaceInfo
import app.search2.PlaceCategory
import app.search2.SearchFilter
import app.tabs.TabManager
import app.flavor.FlavorStringProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PageNavigationViewModel(
    private val mainTabPageRepository: TabManager
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Length in milliseconds of the window after an emitted route event during which further
     * moveRoutePage calls are ignored.
     */
    private val debounceMillis = 500L

    /**
     * Read and written only inside viewModelScope coroutines, which run on the main dispatcher, so
     * the check and set in moveRoutePage do not interleave.
     */
    private var routeInProgress = false
    /**
     * Built on first use; svcDomain is itself lazy and looks up FlavorStringProvider from Koin
     * only when the tracker first reads it.
     */
    private val tracker: TiaraTracker by lazy {
        object : TiaraTracker {
            override val defaultSection: String = "knavi"
            override val svcDomain: String by lazy { get<FlavorStringProvider>().newTiaraServiceDomain }
        }
    }
    var pageResult: PageResult? = null
    /**
     * Holds the content of the latest PageTabData from the flow; calling navigateTab directly
     * leaves it unchanged.
     */
    var moveTabPageContent: String? = null

    /**
     * Declared as LiveData but backed by MutableLiveData, so the LiveDataHelper update extensions
     * can write to it.
     */
    val uiEvent: LiveData<Event2<PageEvent>> = MutableLiveData()
    val touchEvent: LiveData<MotionEvent> = MutableLiveData()

    init {
        viewModelScope.launch {
            // Runs for the life of the ViewModel; the content is stored before navigateTab emits,
            // so observers of the tab event already see the new moveTabPageContent.
            mainTabPageRepository.getPageUpdateFlow().collect { pageData: PageTabData ->
                moveTabPageContent = pageData.content
                navigateTab(pageData.groupId, pageData.pageId)
            }
        }
    }

    /**
     * Pairs the request that opened a page with the optional Bundle it returns.
     */
    data class PageResult(val requestCode: PageRequest, val result: Bundle?)
    /**
     * Sealed, so a when over PageEvent in an observer can cover every case without an else branch.
     */
    sealed class PageEvent {
        class SearchPageEvent(
            val type: DestinationButtonType,
            val keyword: String?,
            val mapLocation: KatecPoint?,
            val requestCode: PageRequest? = null,
            val popUpToInclusive: Boolean = false
        ) : PageEvent()

        class SearchCategoryPageEvent(
            val type: DestinationButtonType,
            val categoryCode: Int,
            val showBaseMarker: Boolean,
            val searchFilter: SearchFilter? = null,
            val centerPosition: KatecPoint?,
            val requestCode: PageRequest? = null,
            val popUpInclusive: Boolean = false
        ) : PageEvent()

        class TabNavigationEvent(val pageTabData: PageTabData) : PageEvent()

        object NaviMainEvent : PageEvent()

        object MainPageEvent : PageEvent()

        object FinishPageEvent : PageEvent()

        class RoutePageEvent(
            val endPlaceInfo: PlaceInfo,
            val logType: AnalyticsLogger.EntryPoint,
            val startPlaceInfo: PlaceInfo?,
            val requestCode: PageRequest? = null,
            val caller: String? = null,
        ) : PageEvent()
        class SchemeRouteEvent(val schemeUri: Uri) : PageEvent()
        class ShareTextRouteEvent(val placeInfo: PlaceInfo, val shareTextPlan: ShareTextPlanData) : PageEvent()
    }

    fun finishCurrentPage() {
        uiEvent updateEvent PageEvent.FinishPageEvent
    }

    fun moveToMainPage() {
        uiEvent updateEvent PageEvent.MainPageEvent
    }

    fun moveToNaviMain() {
        uiEvent updateEvent PageEvent.NaviMainEvent
    }

    fun navigateTab(groupId: String, pageId: String) {
        // The event carries only the two ids; any page content reaches observers through
        // moveTabPageContent instead.
        val pageData = PageTabData(groupId, pageId)
        uiEvent updateEvent PageEvent.TabNavigationEvent(pageData)
    }


    fun moveSearchPage(
        type: DestinationButtonType,
        keyword: String? = null,
        requestCode: PageRequest? = null,
        mapLocation: KatecPoint? = null,
        popUpToInclusive: Boolean = false
    ) {
        tracker.trackPageView("공통_검색이력", "공통_검색이력_페이지뷰")
        uiEvent updateEvent PageEvent.SearchPageEvent(type, keyword, mapLocation, requestCode, popUpToInclusive)
    }

    fun moveSearchPageFromScheme(
        type: DestinationButtonType, keyword: String? = null, requestCode: PageRequest? = null, mapLocation: KatecPoint? = null
    ) {
        tracker.trackPageView("공통_검색이력", "공통_검색이력_페이지뷰")
        uiEvent updatePostEvent PageEvent.SearchPageEvent(type, keyword, mapLocation, requestCode, false)
    }

    fun moveSearchCategoryPage(
        pageType: DestinationButtonType,
        categoryCode: Int,
        showBaseMarker: Boolean,
        searchFilter: SearchFilter? = null,
        centerPosition: KatecPoint? = null,
        requestCode: PageRequest? = null,
        popUpInclusive: Boolean = false
    ) {
        tracker.trackPageView("공통_검색이력", "공통_검색이력_페이지뷰")
        uiEvent updateEvent PageEvent.SearchCategoryPageEvent(
            pageType, categoryCode, showBaseMarker, searchFilter, centerPosition, requestCode, popUpInclusive
        )
    }

    fun moveSearchCategoryPageFromScheme(
        pageType: DestinationButtonType,
        categoryData: String?,
        subCategoryData: String?,
        filterData: String?,
        centerPosition: KatecPoint? = null,
        requestCode: PageRequest? = null,
    ) {
        // A null categoryData yields a null category and so the PARKING code below; a non-numeric
        // string such as "abc" falls back to getDummy(0).
        val category = categoryData?.let {
            PlaceCategory.getDummy(it.toIntOrNull() ?: 0)
        }
        var searchFilter: SearchFilter? = null
        if (filterData != null) {
            val filters = SearchFilter.parseSchemeToSearchFilterList(filterData, null)
            if (filters != null) {
                // Only the first parsed filter is passed on; a null parse result leaves
                // searchFilter null.
                searchFilter = filters[0]
            }
        }

        tracker.trackPageView("공통_검색이력", "공통_검색이력_페이지뷰")
        // The scheme path always sends showBaseMarker and popUpInclusive as false.
        uiEvent updatePostEvent PageEvent.SearchCategoryPageEvent(
            pageType,
            category?.code ?: PlaceCategory.CategoryCode.PARKING.code,
            false,
            searchFilter,
            centerPosition,
            requestCode,
            false
        )
    }

    // Calls arriving while a previous route request is within debounceMillis are dropped.
    fun moveRoutePage(
        endPlaceInfo: PlaceInfo,
        logType: AnalyticsLogger.EntryPoint,
        startPlaceInfo: PlaceInfo? = null,
        requestCode: PageRequest? = null,
        caller: String? = null
    ) {

        // Example: calls at 0 ms and 300 ms emit once, because the second sees the flag still set;
        // a call at 600 ms emits again.
        viewModelScope.launch {
            if (routeInProgress) return@launch

            routeInProgress = true
            uiEvent updateEvent PageEvent.RoutePageEvent(endPlaceInfo, logType, startPlaceInfo, requestCode, caller)

            // The flag clears only after the delay; if the ViewModel is cleared first, the
            // coroutine is cancelled and the flag stays set.
            delay(debounceMillis)
            routeInProgress = false
        }
    }

    /**
     * Scheme and share-text route requests bypass the routeInProgress debounce.
     */
    fun moveRoutePageFromScheme(schemeUri: Uri) {
        uiEvent updatePostEvent PageEvent.SchemeRouteEvent(schemeUri)
    }

    fun moveRoutePageFromShareTextPlan(placeInfo: PlaceInfo, shareTextPlan: ShareTextPlanData) {
        uiEvent updatePostEvent PageEvent.ShareTextRouteEvent(placeInfo, shareTextPlan)
    }

    /**
     * Every touch event is forwarded as is; nothing is filtered or copied here.
     */
    fun onTouch(event: MotionEvent) {
        touchEvent update event
    }

}
