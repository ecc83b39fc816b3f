/*
 * Walks the car display through a startup sequence and closes itself once it completes: storage
 * check, login, navigation SDK initialization, GPS check, a first-time Hipass question, then a
 * data check. Each step runs the next from its callback, so the order is fixed and a failed step
 * stops the chain at a prompt. All shown text lives in the presenter's template data, and button
 * actions live on the shared MessageScreen. Each UI change ends with invalidate so that
 * onGetTemplate rebuilds the screen from that state.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.CarColor
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import app.car.screens.MessageScreen
import app.jalvalin.showCarToast
import app.drive.CarStartupPresenter
import app.navi.route.CoordinateConverter as GpsUtil
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navi.res.R
import app.navigation.model2.LoginResult
import app.navi.settings4.MapSettingApplier
import kotlinx.coroutines.ensureActive
import org.koin.core.component.inject

class ConnectionScreen(carContext: CarContext) : BaseScreen(carContext) {
    /**
     * Holds the button actions for the whole sequence; steps that replace buttons call resetAction
     * first so no older handler remains.
     */
    private val messageScreen = MessageScreen(carContext)
    private val connectionViewModel: CarStartupPresenter by inject()
    private val naviSdk: MapSettingApplier by inject()

    /**
     * The screen observes its own lifecycle so that onCreate starts the sequence. The presenter is
     * also registered here and is removed again in onDestroy.
     */
    init {
        lifecycle.addObserver(this)
        lifecycle.addObserver(connectionViewModel)
    }

    /**
     * Reports true to the screen that pushed this one, then pops this screen. It is reached only
     * from the last checkData2 callback.
     */
    private fun complete() {
        AppLogger.recordLog("ConnectionScreen - complete!")
        setResult(true)
        finish()
    }

    private fun cancelStartMetric() {
        PerformanceMetrics.metricCancel("metric_aa_start_to_main")
    }

    /**
     * Runs the action at once when memory is available. If not, it shows the storage message with
     * a confirm button, and that button checks again before running the action. A second failure
     * only shows a toast and leaves the button in place.
     */
    private fun ensureMemoryAvailable(o: () -> Unit) {
        when (connectionViewModel.isAvailableMemory()) {
            true -> {
                o()
            }

            false -> {
                connectionViewModel.setIcon(false)
                connectionViewModel.setMessage(
                    carContext.getString(
                        R.string.car_disk_space_insufficient_content,
                        connectionViewModel.minStorageSize.toString()
                    )
                )
                messageScreen.setOnClickPositive(
                    carContext.getString(R.string.car_confirm),
                    CarColor.BLUE
                ) {
                    if (connectionViewModel.isAvailableMemory()) {
                        o()
                    } else {
                        carContext.showCarToast(carContext.getString(R.string.car_disk_space_insufficient_toast_message))
                    }
                }
            }
        }
    }

    /**
     * The first two callbacks only show a toast on a false result and never stop the sequence.
     * Only the third callback finishes the screen.
     */
    private fun checkData2() {
        connectionViewModel.checkData(
            {
                // Stops the callback if its coroutine is no longer active, so no toast or finish
                // happens after cancellation.
                ensureActive()
                if (!it) {
                    carContext.showCarToast(carContext.getString(R.string.car_dlc_expiration))
                }
            },
            {
                ensureActive()
                if (!it) {
                    carContext.showCarToast(carContext.getString(R.string.car_download_poi_error))
                }
            },
            { changeCarInfo ->
                ensureActive()
                // A null or empty value skips the toast, but complete still runs either way.
                if (!changeCarInfo.isNullOrEmpty()) {
                    carContext.showCarToast(
                        carContext.getString(R.string.car_check_changeCarInfo, changeCarInfo)
                    )
                }
                complete()
            }
        )
    }

    /**
     * Both answers save the choice and move on to checkData2. When no question is needed,
     * checkData2 runs directly.
     */
    private fun checkHipassSetting() {
        connectionViewModel.checkFirstHipassSetting { need ->
            when (need) {
                true -> {
                    cancelStartMetric()
                    connectionViewModel.setIcon(false)
                    connectionViewModel.setMessage(carContext.getString(R.string.car_check_hipass))
                    messageScreen.setOnClickPositive(
                        carContext.getString(R.string.car_yes),
                        CarColor.BLUE
                    ) {
                        connectionViewModel.setFirstHipass(true)
                        checkData2()
                    }
                    messageScreen.setOnClickNegative(
                        carContext.getString(R.string.car_no),
                        CarColor.DEFAULT
                    ) {
                        connectionViewModel.setFirstHipass(false)
                        checkData2()
                    }

                    invalidate()
                }

                false -> {
                    checkData2()
                }
            }
        }
    }

    /**
     * GPS off shows a message and then starts resolution; the Hipass check only resumes from
     * resolveGps once it succeeds.
     */
    private fun checkGpsEnabled() {
        when (GpsUtil.isGpsProviderEnabled(carContext)) {
            true -> {
                checkHipassSetting()
            }

            false -> {
                connectionViewModel.setIcon(false)
                connectionViewModel.setMessage(carContext.getString(R.string.car_check_gps))
                invalidate()
                resolveGps()
            }
        }
    }

    /**
     * Cancels the start metric for every login state except Idle, which is the only state that
     * continues startup.
     */
    private fun cancelIfNotLoggedIn() {
        if (connectionViewModel.loginState != LoginResult.Idle) cancelStartMetric()
    }

    /**
     * The callback can fire several times. States equal to the stored one are ignored, so buttons
     * and messages are not rebuilt twice.
     */
    private fun login2() {
        connectionViewModel.login { state ->
            if (state == connectionViewModel.loginState) return@login
            connectionViewModel.loginState = state
            connectionViewModel.setMessage(
                carContext.getString(
                    connectionViewModel.getLoginStateMessageId(
                        state
                    )
                )
            )
            // Clears buttons from any earlier state before this state adds its own.
            messageScreen.resetAction()
            cancelIfNotLoggedIn()

            when (state) {
                LoginResult.Idle -> {
                    // Idle is the only state that moves the sequence forward.
                    initializeNaviSdk2()
                }

                // 메시지 + finish 버튼 (message plus finish button). The only action offered is closing
                // the car app.
                LoginResult.Offline, LoginResult.Timeout -> { // 메시지 + finish 버튼
                    messageScreen.setOnClickPositive(
                        carContext.getString(R.string.car_finish),
                        CarColor.BLUE
                    ) {
                        carContext.finishCarApp()
                    }
                }

                is LoginResult.LoginFail, LoginResult.Loading, LoginResult.Success, LoginResult.Cancelled, LoginResult.Retry,
                is LoginResult.JoinState, LoginResult.Logout, LoginResult.Expired, LoginResult.Unauthorized -> {
                    // Replaces the state message set above with a prompt to check the phone, plus
                    // a button that starts the companion app.
                    connectionViewModel.setMessage(
                        carContext.getString(
                            R.string.car_connection_check_phone_display
                        )
                    )
                    messageScreen.setOnClickPositive(
                        carContext.getString(R.string.car_dortalor_exe),
                        CarColor.BLUE
                    ) {
                        connectionViewModel.startDortaLorApp()
                    }
                }
            }

            invalidate()
        }
    }

    private fun checkMemoryThenLogin() {
        ensureMemoryAvailable {
            login2()
        }
    }

    /**
     * A null error means success. Any error is logged with its code, shown to the user, and leaves
     * only a finish button.
     */
    private fun initializeNaviSdk2() {
        connectionViewModel.initializeNaviSdk {
            if (it == null) {
                // Invokes the injected MapSettingApplier before the GPS check, and only after the
                // SDK reported no error.
                naviSdk()
                checkGpsEnabled()
            } else {
                val errMsg =
                    "KNSDK Initialize Error, code:${it.code}, message:${it.displayMsg}"
                AppLogger.report(RuntimeException(errMsg))
                cancelStartMetric()
                connectionViewModel.setMessage(
                    carContext.getString(
                        R.string.car_error_sdk_temporary_fail,
                        it.code
                    )
                )
                messageScreen.setOnClickPositive(
                    carContext.getString(R.string.car_finish),
                    CarColor.BLUE
                ) {
                    carContext.finishCarApp()
                }
                invalidate()
            }
        }
    }

    /**
     * On failure, a retry button calls this method again. It loops until resolution succeeds, and
     * then the Hipass check runs.
     */
    private fun resolveGps() {
        connectionViewModel.startGpsResolution {
            if (it) {
                checkHipassSetting()
            } else {
                cancelStartMetric()
                messageScreen.setOnClickPositive(
                    carContext.getString(R.string.car_retry),
                    CarColor.BLUE
                ) {
                    // Removes the retry button before the next attempt so it cannot be pressed
                    // twice.
                    messageScreen.resetAction()
                    resolveGps()
                }
                invalidate()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        connectionViewModel.setMessage(carContext.getString(R.string.car_dortalor_connection))

        // Login starts only once storage is confirmed, so every later step depends on this check.
        checkMemoryThenLogin()
    }

    /**
     * Unregisters both observers added in init so the presenter no longer receives this screen's
     * lifecycle events.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(connectionViewModel)
    }

    /**
     * Builds the template from the presenter's current data each time invalidate is called.
     */
    override fun onGetTemplate(): Template {
        return messageScreen.setTemplateData(connectionViewModel.templateData).build()
    }
}
