/*
 * Shows a Compose trend screen backed by TrendViewModel, which receives a location and name read
 * from the launching intent; without a location extra it falls back to the repository's cached
 * current location. The view model's uiEvent LiveData drives everything the screen asks for: a
 * radius slider dialog, a share picker, a place detail sheet, a simple-search launch whose result
 * reloads the view model, and handing a place to the route screen. A separate showLoading LiveData
 * toggles a loading dialog. Tracking runs alongside: a page view in onCreate, time on screen
 * measured from onResume to onStop, and a scroll percent when the screen closes itself.
 */
package com.brisavik.navi.home.ui.trend

import app.analytics3.TiaraTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util4.ClipboardUtil
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import com.brisavik.navi.home.util.PlaceUtil
import com.brisavik.navi.home.util.SearchResultContracts
import com.brisavik.navi.home.util.updateFullScreen
import app.toast.DialogUtil
import app.toast.showToast
import app.flavor.FlavorStringProvider
import home.trend.content.TrendRadiusSlider
import home.trend.content.TrendSharePicker
import app.design.typography.TDesignTheme
import app.guide.DestinationButtonType
import app.config.server.GeoPoint
import app.data.api.LocationRepository
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.place.PlaceInfo
import app.search2.Poi
import app.resources4.StringResourceIds
import analytics2.AnalyticsLogger
import app.trend.state.RequestState
import app.trend.state.TrendSearchRequest
import app.trend.state.TrendUiEvent
import app.trend.TrendScreen
import app.trend.TrendViewModel
import kotlin.math.roundToInt

class TrendActivity : AppCompatActivity() {

    companion object {
        /**
         * These keys are shared by both newIntent builders and by the readers in the viewModel
         * factory, onCreate and searchPageType, so a renamed key must change on both sides.
         */
        private const val KEY_LOCATION = "location"
        private const val KEY_NAME = "name"
        private const val KEY_SEARCH_PAGE_TYPE = "search_page_type"
        private const val KEY_ID = "id"

        const val SECTION_ITEM_COUNT = 20

        /**
         * The location is always stored here. A non-null searchType later makes returnDestination
         * send the chosen place back as an activity result.
         */
        fun newIntent(
            context: Context,
            wgs84: GeoPoint,
            name: String? = null,
            searchType: DestinationButtonType? = null,
            tiaraId: String
        ): Intent =
            Intent(context, TrendActivity::class.java).apply {
                putExtra(KEY_LOCATION, wgs84)
                putExtra(KEY_NAME, name)
                putExtra(KEY_ID, tiaraId)
                putExtra(KEY_SEARCH_PAGE_TYPE, searchType)
            }

        /**
         * No search type is stored, so searchPageType is null for intents built here and
         * returnDestination never sets a result for them. FLAG_ACTIVITY_CLEAR_TOP makes an
         * instance already in the task come forward and closes the activities above it.
         */
        fun newIntent(
            context: Context,
            keyword: String?,
            latitude: Double?,
            longitude: Double?,
            tiaraId: String? = null
        ): Intent =
            Intent(context, TrendActivity::class.java).apply {
                // The location is stored only when both coordinates are present; for example
                // latitude 37.5 with a null longitude stores none, and the view model then starts
                // from the cached current location.
                if (latitude != null && longitude != null) {
                    putExtra(KEY_LOCATION, GeoPoint(latitude, longitude))
                }
                putExtra(KEY_NAME, keyword)
                putExtra(KEY_ID, tiaraId)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }

    private val screenNavigation: ScreenNavigator by inject()
    private val locationRepository: LocationRepository by inject()

    /**
     * The parameter block runs on first access, which happens in onCreate after the intent is
     * available; the geo point and the name are passed in this order.
     */
    private val viewModel: TrendViewModel by viewModel {
        val intent = intent

        // API 33 and above use the typed overload; older releases use the untyped call with a safe
        // cast, so an extra of another type also becomes null and takes the cached location.
        val geoPoint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra(KEY_LOCATION, GeoPoint::class.java)
        } else {
            intent?.getSerializableExtra(KEY_LOCATION) as? GeoPoint
        } ?: locationRepository.cachedCurrentLocation()

        parametersOf(
            geoPoint,
            intent?.getStringExtra(KEY_NAME)
        )
    }

    /**
     * An anonymous tracker with a fixed default section; svcDomain is resolved from Koin only when
     * it is first read.
     */
    private val tiaraTracker: TiaraTracker by lazy {
        object : TiaraTracker {
            override val defaultSection: String = "knavi"
            override val svcDomain: String by lazy {
                get<FlavorStringProvider>().newTiaraServiceDomain
            }
        }
    }
    /**
     * Reset on every onResume and read in onStop; it stays 0 until the first resume.
     */
    private var startTimeMillis: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance is closed instead of restored
        if (savedInstanceState != null) {
            finish()
            return
        }

        // A missing id becomes an empty string, so the page view always carries an id entry.
        val id = intent?.getStringExtra(KEY_ID) ?: ""
        tiaraTracker.trackPageView(
            "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
            "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\ud398\uc774\uc9c0\ubdf0",
            customProps = mapOf("id" to id)
        )

        val window = window
        window.updateFullScreen(true)

        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // The trailing lambda receives a scroll percent when the screen asks to close.
                    // The scroll is tracked only for a positive percent after a successful search,
                    // rounded to a whole number (37.6 is sent as "38"), while finish runs in every
                    // case.
                    TrendScreen(logger = tiaraTracker, trendViewModel = viewModel) { percent ->
                        if (percent > 0 && viewModel.searchState.value is RequestState.SuccessState) {
                            tiaraTracker.trackUsageEvent(
                                "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c", "",
                                scrollPercent = percent.roundToInt().toString()
                            )
                        }
                        finish()
                    }
                }
            }
        }

        observeTrendViewModel()
    }

    override fun onResume() {
        super.onResume()
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Because onResume resets the start time, each visible stretch is reported on its own: resumed
     * at 10000 and stopped at 25500 sends "15500".
     */
    override fun onStop() {
        super.onStop()
        // Time spent on the screen since the last resume
        tiaraTracker
            .trackUsageEvent(
                "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                (System.currentTimeMillis() - startTimeMillis).toString()
            )
    }

    /**
     * Built as a property initializer, so the launcher exists from construction, before onCreate.
     * A null place from the search is ignored; otherwise the view model reloads with the place's
     * name, its address or an empty string, and its coordinates.
     */
    private val simpleSearchLauncher = with(SearchResultContracts) {
        getSimpleSearchContract { placeInfo, tiaraId ->
            if (placeInfo != null) {
                viewModel.loadAll(
                    TrendSearchRequest(placeInfo.name, placeInfo.addrTxt.orEmpty(), placeInfo.wgs84, null),
                    true,
                    true
                )

                // The metadata event is sent only when the search handed back a tracking id.
                tiaraId?.let {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc7a5\uc18c\uac80\uc0c9_\uc7a5\uc18c\uc124\uc815",
                        mapOf("id" to it)
                    )
                }
            }
        }
    }

    /**
     * Re-read from the intent on each access, using the same version split as the location extra.
     */
    private val searchPageType: DestinationButtonType?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra(KEY_SEARCH_PAGE_TYPE, DestinationButtonType::class.java)
        } else {
            intent?.getSerializableExtra(KEY_SEARCH_PAGE_TYPE) as? DestinationButtonType
        }

    /**
     * The route navigation call at the end runs whether or not a result was set and finish was
     * requested.
     */
    private fun returnDestination(placeInfo: PlaceInfo) {
        // When opened with a search page type, the chosen place is also handed back to the caller
        if (searchPageType != null) {
            Intent().apply {
                // The caller must read the place under this literal key, which is not one of the
                // companion constants.
                putExtra("KEY_PLACE_INFO", placeInfo)
            }.also {
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }
        screenNavigation.moveRouteScreenToNewActivity(this, placeInfo, AnalyticsLogger.EntryPoint.MAIN)
    }

    private fun openSimpleSearch() {
        // The search screen is opened only after a successful search, because its title location,
        // name and address come from that request; in any other state the tap does nothing.
        val searchState = viewModel.searchState.value
        if (searchState is RequestState.SuccessState) {
            val intent = SimpleSearchActivity.newIntent(
                context = this@TrendActivity,
                title = getString(StringResourceIds.trend_simple_search_title),
                mapLocation = searchState.request.wgs84,
                name = searchState.request.name,
                address = searchState.request.address
            )

            simpleSearchLauncher.launch(intent)
        }
    }

    private fun observeTrendViewModel() {
        viewModel.updatePopupGuide()
        // Observed with the activity as lifecycle owner, so events reach this handler only while
        // the activity is at least started.
        viewModel.uiEvent.observe(this) { event ->
            when (event) {
                is TrendUiEvent.OnClickRadius -> onClickRadius(event.radius)
                is TrendUiEvent.OnClickRoute -> {
                    returnDestination(event.placeInfo)
                }
                is TrendUiEvent.OnClickItem -> showPlaceDetail(event.poi, null)
                is TrendUiEvent.OnClickShare -> {
                    with(DialogUtil) {
                        this@TrendActivity.showConfirmDialog(
                            content = {
                                val poiList = viewModel.top3PoiList.map {
                                    it.poi.copy(favoriteCount = it.recentCount)
                                }
                                TrendSharePicker(
                                    activity = this@TrendActivity,
                                    wgs84 = event.request.wgs84,
                                    poiList = poiList,
                                    title = event.request.name,
                                    logger = tiaraTracker,
                                    onClickCopyLink = { longUrl ->
                                        viewModel.getShortUrl(longUrl) { url ->
                                            ClipboardUtil.copyToClipboard(
                                                this@TrendActivity,
                                                getString(
                                                    StringResourceIds.trend_share_url,
                                                    event.request.name,
                                                    url
                                                )
                                            )
                                            // From Android 13 the system shows its own clipboard
                                            // confirmation, so the toast is shown only on older
                                            // releases.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                                this@TrendActivity.showToast(StringResourceIds.toast_msg_copy_link)
                                            }
                                            // The share dialog closes only after the shortened
                                            // link has been copied.
                                            DialogUtil.dismissConfirmDialog(this@TrendActivity)
                                        }
                                    }
                                )
                            },
                            negativeListener = null,
                            positiveListener = null,
                            onDismissListener = {}
                        )
                    }
                }
                TrendUiEvent.OnClickSearchbar -> openSimpleSearch()
                // Logged and announced with a toast; no dialog or reload is started here.
                TrendUiEvent.OnRadiusChanged -> {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc790\ub3d9\ubc18\uacbd\ud655\ub300\uc54c\ub7ff"
                    )
                    this@TrendActivity.showToast(StringResourceIds.trend_toast_msg_change_radius)
                }
            }
        }

        // Each emission either shows or dismisses the loading dialog, so a true followed by a
        // false leaves nothing on screen.
        viewModel.showLoading.observe(this) { loading ->
            if (loading) {
                with(DialogUtil) {
                    this@TrendActivity.showLoading(false)
                }
            } else {
                DialogUtil.dismissLoading(this@TrendActivity)
            }
        }
    }

    private fun onClickRadius(radius: Int) {
        // Starts at the current radius and is updated by the slider through this closure. With
        // radius 500 moved to 1000, apply calls changeRadius(1000); applying without moving the
        // slider sends 500 again, and cancel only logs a fixed id and leaves the radius unchanged.
        var destinationRadius: Int = radius
        with(DialogUtil) {
            this@TrendActivity.showConfirmDialog(
                title = getString(StringResourceIds.trend_radius_dialog_title),
                content = {
                    TrendRadiusSlider(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        radiusValue = radius,
                        onValueChanged = {
                            destinationRadius = it
                        }
                    )
                },
                cancelable = true,
                bgTouchCancelable = true,
                cancelBtnString = getString(StringResourceIds.text_cancel_btn),
                okBtnString = getString(StringResourceIds.text_apply_btn),
                negativeListener = {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\ubc18\uacbd\uc801\uc6a9",
                        mapOf("id" to "\ucde8\uc18c")
                    )
                },
                positiveListener = {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\ubc18\uacbd\uc801\uc6a9",
                        mapOf("id" to destinationRadius)
                    )
                    viewModel.changeRadius(destinationRadius)
                }
            )
        }
    }

    /**
     * The sheet shows getPlaceInfo(false), while its route action hands getPlaceInfo(true) to
     * returnDestination. The only caller in this class passes a null redirectUrl, and the add and
     * remove actions log the same id.
     */
    private fun showPlaceDetail(poi: Poi, redirectUrl: String?) {
        with(PlaceUtil) {
            this@TrendActivity.showPlaceDetail(
                placeInfo = poi.getPlaceInfo(false),
                url = poi.placeUrl.orEmpty(),
                redirectUrl = redirectUrl,
                onClickAdd = {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158",
                        mapOf("id" to "myplace")
                    )
                },
                onClickRemove = {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158",
                        mapOf("id" to "myplace")
                    )
                },
                onClickShare = {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158",
                        mapOf("id" to "share")
                    )
                },
                onClickRoute = {
                    tiaraTracker.trackEventMeta(
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                        "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc7a5\uc18c\uc0c1\uc138_\uc561\uc158",
                        mapOf("id" to "edit_destination")
                    )
                    returnDestination(poi.getPlaceInfo(true))
                }
            )
        }
    }
}
