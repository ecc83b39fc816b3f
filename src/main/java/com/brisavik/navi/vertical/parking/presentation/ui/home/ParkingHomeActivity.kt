/*
 * Hosts the parking home screen. On a fresh start it fetches the current GPS point and passes it
 * to ParkingMapViewModel. Compose then shows a loading screen until the view model's location
 * state is non-null, and after that a Kakao MapView with ParkingHomeScreen on top. Launch
 * arguments arrive as one nested Bundle built by newInstance, holding an optional DeepLink and an
 * optional error message. ParkingHomeScreen reports view-model UI events back through
 * handleCommonEvent, which turns them into popups, toasts, navigation or an unpaid-payment flow.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.home

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import app.config.server.GeoPoint
import app.kakaomap.KakaoMapProxy
import mapstyle.RunModeProvider
import mapstyle.ShapeStyleItem
import mapstyle.ShapeStyleProvider
import app.navigation2.NaviVerticalStringIds
import app.design.typography.TDesignTheme
import app.toast.applyStatusBarIconBlack
import app.toast.showToast
import app.toast.updateStatusBarTransparent
import com.kakao.vectormap.MapView
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import parking.home.ui.ParkingHomeMapLoadingScreen
import parking.home.ui.ParkingHomeScreen
import parking.home.ui.ParkingMapViewModel
import parking.home.ui.showDefaultError
import parking.home.ui.showDefaultPopup
import parking.log.ParkingLogger
import parking.navigation.ParkingNavigator
import route.RoutePoints
import app.parking.deeplink.DeepLink

class ParkingHomeActivity : AppCompatActivity(), KoinProvider {

    // 결과 콜백을 저장할 변수
    private var onResultCallback: ((ActivityResult) -> Unit)? = null

    // ActivityResultContract를 사용하는 ActivityResultLauncher 설정
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    /**
     * Only one callback is held at a time. Calling this again before a result arrives replaces the
     * earlier callback, so the next result goes to the newest one. Passing null launches the
     * activity without any result handling.
     */
    fun launchActivityForResult(intent: Intent, onResult: ((ActivityResult) -> Unit)?) {
        // 콜백 저장
        onResultCallback = onResult
        // Activity Result API를 사용하여 액티비티 실행
        activityResultLauncher.launch(intent)
    }

    /**
     * ActivityResult가 반환되었을 때 처리
     */
    private fun handleActivityResult(result: ActivityResult) {
        // 콜백이 있다면 호출하고 null로 설정하여 중복 호출 방지
        onResultCallback?.invoke(result)
        onResultCallback = null
    }

    /**
     * First lets content lay out under the status bar through setFullScreen(true), then applies
     * the transparent bar and dark icons through the app.toast helpers.
     */
    private fun setupStatusBar() {
        setFullScreen(window, true)
        updateStatusBarTransparent()
        window.applyStatusBarIconBlack()
    }

    /**
     * Binds a new KakaoMapProxy to this activity with empty lists for all four collection
     * parameters and a shape provider that returns no style for any route. The same point is used
     * for both the initial camera position and the GPS position. The proxy is then published as
     * KakaoMapProxy.sharedProxy, so that shared reference always points at the proxy for the most
     * recently initialised map.
     */
    fun initMap(mapView: MapView, wgs84: GeoPoint) {
        KakaoMapProxy(activity = this).apply {
            init(
                mapView, emptyList(), emptyList(), emptyList(), emptyList(),
                kakaoMapSettingConfig = object : RunModeProvider {
                    override val isDev: Boolean = false
                    // Declared as a getter, so the flavor is read on every access rather than
                    // captured once at creation.
                    override val isUplus: Boolean get() = AppHolder.delegate.app.isUplusFlavor()
                },
                kakaoMapShapeConfig = object : ShapeStyleProvider {
                    override fun getShapeStyleItems(item: RoutePoints): ShapeStyleItem? = null
                },
                initPos = wgs84,
                gpsPos = wgs84
            )
            KakaoMapProxy.sharedProxy = this
        }
    }

    /**
     * Resolved lazily through Koin the first time it is accessed, which is inside the coroutine or
     * the composition in onCreate.
     */
    private val viewModel: ParkingMapViewModel by viewModel<ParkingMapViewModel>()

    /**
     * Dispatches on the event's concrete type through an if/else chain; any event type not listed
     * here has no effect.
     */
    private fun handleCommonEvent(uiEvent: ParkingBaseViewModel.UiEvent) {
        if (uiEvent is ParkingBaseViewModel.UiEvent.ShowDefaultPopup) {
            showDefaultPopup(
                activity = this,
                title = uiEvent.title,
                action = uiEvent.onConfirmAction
            )
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.ShowDefaultErrorPopup) {
            // The positive action goes back only when isNeedFinish is exactly true. When it is
            // null or false, the popup's action does nothing further.
            showDefaultError(
                title = uiEvent.title
                    ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error),
                message = uiEvent.message,
                positiveAction = {
                    if (uiEvent.isNeedFinish == true) {
                        ParkingNavigator.goToBack(this)
                    }
                },
                activity = this
            )
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.ShowApiErrorByErrorCode) {
            // Known API error codes get fixed titles and ignore the event's own title and message.
            // 10600 and 10605 show the same title and go back when closed, while 10602 closes
            // without navigating. Any other code falls back to the event's title and message.
            when (uiEvent.errorCode) {
                "10600" -> { //이미 구매한 주차권입니다.
                    showDefaultError(
                        title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_already_registered),
                        negativeAction = { ParkingNavigator.goToBack(this) },
                        negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                        activity = this
                    )
                }

                "10602" -> {
                    showDefaultError(
                        title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_invalid_payment),
                        negativeAction = {},
                        negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                        activity = this
                    )
                }

                "10605" -> {
                    showDefaultError(
                        title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_already_registered),
                        negativeAction = { ParkingNavigator.goToBack(this) },
                        negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                        activity = this
                    )
                }

                else -> {
                    showDefaultError(
                        title = uiEvent.title
                            ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error),
                        message = uiEvent.message,
                        negativeAction = {
                            if (uiEvent.isNeedFinish == true) {
                                ParkingNavigator.goToBack(this)
                            }
                        },
                        negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                        activity = this
                    )
                }
            }
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.Close) {
            // Close returns to the main page, whereas Finish below only goes back one step.
            ParkingNavigator.goToMainPage(this)
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.Empty) {
            //do nothing
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.Finish) {
            ParkingNavigator.goToBack(this)
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.ShowToast) {
            // The payload can be a string resource id or a literal string; any other type shows no
            // toast. For example, an Int with empty or null args is resolved with plain getString.
            val any = uiEvent.any
            if (any is Int) {
                val args = uiEvent.args
                if (args.isNullOrEmpty()) {
                    showToast(
                        getString(any), duration = uiEvent.duration
                    )
                } else
                    showToast(
                        getString(any, args), duration = uiEvent.duration
                    )

            } else if (any is String) {
                // A literal string is shown without the event's duration, so the toast helper's
                // default duration applies.
                showToast(
                    any
                )
            }
        } else if (uiEvent is ParkingBaseViewModel.UiEvent.UnpaidRedirect) {
            // Builds the unpaid-payment intent tagged "PARKING" and launches it through the screen
            // delegate. Whatever result comes back, this screen then goes back.
            ParkingLogger.w("ParkingBaseViewModel.UiEvent.UnpaidRedirect")
            val paymentIntent = AppHolder.delegate.payment.getUnPaidIntent(
                this, "PARKING", unpaidId = uiEvent.unpaidId, bookingId = uiEvent.bookingId
            )
            AppHolder.delegate.screen.launchActivityForResult(this, paymentIntent) {
                ParkingNavigator.goToBack(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance closes at once, before the status bar, location fetch or Compose
        // content are set up. The screen is therefore never rebuilt from saved state.
        if (savedInstanceState != null) {
            finish()
            return
        }

        setupStatusBar()

        // The GPS lookup runs asynchronously. If it returns null, initLocation is never called and
        // the view model receives no location from here.
        lifecycleScope.launch {
            val location = AppHolder.delegate.location.currentGpsPoint()

            viewModel.initLocation(location ?: return@launch)
        }

        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background
                ) {
                    // Recomposes whenever locationState changes. Collection pauses while the
                    // lifecycle is below STARTED.
                    val state = viewModel.locationState.collectAsStateWithLifecycle()

                    val location = state.value
                    if (location != null) {
                        // remember keeps a single MapView across recompositions, so initMap runs
                        // only once. Later location changes do not re-centre this map; it keeps
                        // the location it was created with.
                        val mapView = remember {
                            MapView(this@ParkingHomeActivity).also { initMap(it, location) }
                        }
                        AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())

                        // Reads the nested bundle written by newInstance. API 33 and later use the
                        // typed getParcelable overload, while older versions use the untyped one.
                        val bundle = intent?.getBundleExtra(KEY_PARKING_HOME_BUNDLE)
                        val deeplink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            bundle?.getParcelable(
                                KEY_PARKING_HOME_DEEPLINK,
                                DeepLink::class.java
                            )
                        } else {
                            bundle?.getParcelable<DeepLink>(KEY_PARKING_HOME_DEEPLINK)
                        }
                        // The parsed DeepLink itself is passed as parkingLotId, and the error
                        // message from the bundle is passed as message. handleCommonEvent receives
                        // every UI event the screen emits.
                        ParkingHomeScreen(
                            parkingLotId = deeplink,
                            message = bundle?.getString(KEY_PARKING_HOME_ERROR_MSG),
                            ::handleCommonEvent
                        )
                    } else {
                        ParkingHomeMapLoadingScreen()
                    }
                }

            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The true branch assigns systemUiVisibility outright, replacing any flags set earlier. The
     * false branch only adjusts window flags and leaves systemUiVisibility as it is. Here the
     * method is only ever called with true.
     */
    private fun setFullScreen(window: Window, isFullScreen: Boolean) {
        if (isFullScreen) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    companion object {
        private const val KEY_PARKING_HOME_BUNDLE = "key_parking_home_bundle"
        private const val KEY_PARKING_HOME_DEEPLINK = "key_parking_home_deeplink"
        private const val KEY_PARKING_HOME_ERROR_MSG = "key_parking_home_error_msg"

        /**
         * Everything goes under a single bundle extra, and that bundle is attached even when it is
         * empty. A null deepLink or errorMessage is simply left out, so onCreate reads null for
         * it.
         */
        fun newInstance(context: Context, deepLink: DeepLink?, errorMessage: String?) =
            Intent(context, ParkingHomeActivity::class.java).apply {
                val bundle = Bundle().apply {
                    deepLink?.let { putParcelable(KEY_PARKING_HOME_DEEPLINK, deepLink) }
                    errorMessage?.let { putString(KEY_PARKING_HOME_ERROR_MSG, errorMessage) }
                }
                putExtra(KEY_PARKING_HOME_BUNDLE, bundle)
            }
    }
}
