/*
 * Shows the user's saved places in a Compose list and either returns a tapped place to the caller
 * as an activity result or opens a route screen for it. The optional search type passed through
 * newIntent decides which path is taken. It also tags the page-view event that onCreate logs after
 * starting the place fetch on the view model. onResume stores a start time that onStop uses to
 * report how long the screen was in the foreground.
 */
package com.brisavik.navi.home.ui.place.myplace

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
import app.flavor.FlavorStringProvider as TiaraConfig
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import app.place.MyPlaceInfo
import app.home.myplace.MyPlaceViewModel
import app.home.myplace.PlaceListScreen
import analytics2.AnalyticsLogger
import app.guide.DestinationButtonType
import app.design.typography.TDesignTheme
import app.analytics3.TiaraTracker

class MyPlaceListActivity : AppCompatActivity() {

    companion object {
        /**
         * When searchType is null no extra is added, so getSearchPageType later returns null and
         * moveToRoute opens the route screen.
         */
        fun newIntent(context: Context, searchType: DestinationButtonType? = null): Intent {
            return Intent(context, MyPlaceListActivity::class.java).apply {
                searchType?.let {
                    putExtra("search_page_type", it)
                }
            }
        }
    }

    /**
     * Start of the current foreground interval, written in onResume and read in onStop; it stays 0
     * until the first onResume.
     */
    private var resumeMils: Long = 0L

    private val tracker: TiaraTracker by lazy {
        object : TiaraTracker {
            override val defaultSection: String = "knavi"

            /**
             * Resolved from Koin on first read rather than when the tracker object is created.
             */
            override val svcDomain: String by lazy {
                get<TiaraConfig>().newTiaraServiceDomain
            }
        }
    }

    private val placeViewModel: MyPlaceViewModel by viewModel()
    private val screenNavigation by inject<ScreenNavigator>()

    private fun getSearchPageType(): DestinationButtonType? {
        return intent?.run {
            // API 33 and later use the typed overload, while older versions use the untyped call
            // with a safe cast, so a value of another type gives null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getSerializableExtra("search_page_type", DestinationButtonType::class.java)
            else
                getSerializableExtra("search_page_type") as? DestinationButtonType
        }
    }

    fun moveToRoute(placeInfo: MyPlaceInfo) {
        // Only the inner placeInfo is sent back, under the "KEY_PLACE_INFO" key.
        val resultIntent = Intent().putExtra("KEY_PLACE_INFO", placeInfo.placeInfo)
        getSearchPageType()?.let {
            // Only a route-result type returns the place and closes this screen; any other type,
            // or none, opens a new route activity and leaves this one open.
            if (it.fromRouteResult()) {
                setResult(RESULT_OK, resultIntent)
                finish()
            } else {
                screenNavigation.moveRouteScreenToNewActivity(this, placeInfo.placeInfo, AnalyticsLogger.EntryPoint.MAIN)
            }
        } ?: run {
            screenNavigation.moveRouteScreenToNewActivity(this, placeInfo.placeInfo, AnalyticsLogger.EntryPoint.MAIN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated instance is closed instead of being restored
        if (savedInstanceState != null) {
            finish()
            return
        }

        placeViewModel.fetchMyPlaces()

        trackPageViewEvent()

        setContent {
            // Leaving through the list's back action reports RESULT_CANCELED, so the caller
            // receives no place.
            val closeScreen = {
                setResult(RESULT_CANCELED)
                finish()
            }

            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    PlaceListScreen(
                        logger = tracker,
                        placeViewModel = placeViewModel,
                        onClickItem = ::moveToRoute,
                        onBackPressed = closeScreen
                    )
                }
            }
        }
    }

    private fun trackPageViewEvent() {
        // For example, ADD_WAY_POINT maps to "stopover", while null or any unlisted type maps to
        // "destination".
        val kind = when (getSearchPageType()) {
            DestinationButtonType.CHANGE_START_POINT -> "departure"
            DestinationButtonType.CHANGE_WAY_POINT,
            DestinationButtonType.ADD_WAY_POINT -> "stopover"

            else -> "destination"
        }

        tracker.trackPageViewEventMeta(
            "\uacf5\ud1b5_\uac80\uc0c9\uc774\ub825_\ub0b4\uc7a5\uc18c",
            "\uacf5\ud1b5_\uac80\uc0c9\uc774\ub825_\ub0b4\uc7a5\uc18c_\ud398\uc774\uc9c0\ubdf0",
            pageMeta = mapOf("id" to kind)
        )
    }

    override fun onResume() {
        super.onResume()

        // Reset on every resume, so after returning from the route screen the next onStop measures
        // only the latest visit.
        resumeMils = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()

        // Reports how long the screen stayed in the foreground
        tracker.trackUsageEvent(
            "\uacf5\ud1b5_\uac80\uc0c9\uc774\ub825_\ub0b4\uc7a5\uc18c",
            (System.currentTimeMillis() - resumeMils).toString()
        )
    }
}
