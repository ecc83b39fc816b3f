/*
 * Shows the favorites from FavoriteViewModel in a Compose list. A picked place is either sent back
 * to the caller or opened in a new route screen. onCreate loads the favorites and logs a page
 * view, then PlaceListScreen calls moveToRoute or the back action. The optional search-page-type
 * extra, set through newIntent, picks both the tracked id and which path a pick takes.
 * needsRefresh and pageStartTime link the click handler to the onResume and onStop lifecycle
 * calls.
 */
package com.brisavik.navi.home.ui.place.myplace.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.brisavik.navi.domain.destination.model.Favorite
import com.brisavik.navi.home.ui.place.bookmark.FavoriteViewModel
import config.DomainConfig
import app.design.typography.TDesignTheme
import app.navigation.ScreenNavigator as ScreenNavigation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import placelist.PlaceListScreen
import route.RouteScreen.PreviousScreenId
import search.SearchPageType
import app.tracking.screen.AnalyticsTracker

class MyPlaceListActivity : AppCompatActivity() {
    private val viewModel: FavoriteViewModel by viewModel { parametersOf(false, null, emptyList<Any>()) }
    private val screenNavigation: ScreenNavigation by inject()
    /**
     * The nested TrackingService is created on first use.
     */
    private val analytics: AnalyticsTracker by lazy { TrackingService() }
    /**
     * Reset on every onResume, so onStop measures only the latest visible span.
     */
    private var pageStartTime = 0L

    // Set when the route screen was opened, so favorites are reloaded on return
    private var needsRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is not rebuilt; the screen is closed instead
        if (savedInstanceState != null) {
            finish()
            return
        }
        viewModel.fetchFavorites()
        trackPageView()
        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background,
                ) {
                    PlaceListScreen(
                        analytics = analytics,
                        viewModel = viewModel,
                        onNavigateToRoute = ::moveToRoute,
                        onBack = {
                            setResult(RESULT_CANCELED)
                            finish()
                        },
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: resumed at 1000 ms and stopped at 4500 ms means onStop sends a duration of
        // "3500".
        pageStartTime = System.currentTimeMillis()
        if (needsRefresh) {
            // The flag is cleared before fetching, so one return from the route screen causes only
            // one reload from here.
            needsRefresh = false
            viewModel.fetchFavorites()
        }
    }

    override fun onStop() {
        super.onStop()
        val duration = System.currentTimeMillis() - pageStartTime
        // The elapsed milliseconds go out as a string in eventDesc.
        analytics.trackUsageEvent(pageName = "$PAGE_REFERRER", eventDesc = "$duration")
    }

    private fun getSearchPageType(): SearchPageType? {
        return intent?.let {
            // API 33 and up uses the typed overload. Older versions use the untyped call with a
            // safe cast. A missing or mistyped extra gives null on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(EXTRA_SEARCH_PAGE_TYPE, SearchPageType::class.java)
            } else {
                it.getSerializableExtra(EXTRA_SEARCH_PAGE_TYPE) as? SearchPageType
            }
        }
    }

    private fun trackPageView() {
        val searchType = getSearchPageType()
        // Example: ADD_WAY_POINT maps to "stopover", and no extra (null) falls through to
        // "destination".
        val id = when (searchType) {
            SearchPageType.CHANGE_START_POINT -> "departure"
            SearchPageType.CHANGE_WAY_POINT,
            SearchPageType.ADD_WAY_POINT,
            -> "stopover"
            else -> "destination"
        }
        analytics.trackPageViewEventMeta(
            pageName = PAGE_REFERRER,
            pageId = "${PAGE_REFERRER}_페이지뷰",
            params = mapOf("id" to id),
        )
    }

    private fun moveToRoute(item: Favorite) {
        val returnIntent = Intent().putExtra("KEY_PLACE_INFO", item.placeInfo)
        val searchType = getSearchPageType()
        // A null searchType counts as false and takes the route-screen path.
        if (searchType?.fromRouteResult() == true) {
            setResult(RESULT_OK, returnIntent)
            finish()
        } else {
            // Marks a reload for the next onResume, in addition to the fetch done in the
            // navigation callback.
            needsRefresh = true
            screenNavigation.moveRouteScreenToNewActivity(this, item.placeInfo, PreviousScreenId.MAIN) {
                viewModel.fetchFavorites()
            }
        }
    }

    companion object {
        private const val EXTRA_SEARCH_PAGE_TYPE = "search_page_type"
        private const val PAGE_REFERRER = "공통_검색이력_내장소"

        fun newIntent(
            context: Context,
            searchType: SearchPageType? = null,
        ): Intent {
            return Intent(context, MyPlaceListActivity::class.java).apply {
                // With no searchType the extra is left out, so getSearchPageType later returns
                // null.
                searchType?.let { putExtra(EXTRA_SEARCH_PAGE_TYPE, it) }
            }
        }
    }

    private class TrackingService : AnalyticsTracker {
        override val svcDomain: String
            get() = _svcDomain.value
        /**
         * The domain is read from Koin only on the first access of svcDomain.
         */
        private val _svcDomain = lazy { get<DomainConfig>().newTiaraServiceDomain }
        override val defaultSection: String = "knavi"
    }
}
