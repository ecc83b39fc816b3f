/*
 * A base activity for the driving screens. It sets up the window on a fresh start and checks
 * location settings on every resume. When the activity is recreated from saved state, it finishes
 * and reopens the intro screen instead. With fine-location permission, each resume runs
 * checkGpsSettings, whose Status goes to handleGpsStatus. That can start the system resolution
 * dialog, whose result comes back in onActivityResult, which checks again and calls
 * handleGpsStatus again. Any failure ends in one of the empty open shutdown hooks that subclasses
 * override. The gpsResolutionPending flag is shared across this loop.
 */
package com.brisavik.navi.drive.activity

import android.Manifest
import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.brisavik.navi.receiver.LocaleChangeReceiver
import app.torravan.ApiContainer
import app.util2.CoordinateConverter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.drive.common.DriveEventBus
import app.drive.common.DriveEventBus.DriveEvent
import app.config.server.GeoPoint
import app.widget.WidgetIntentFactory
import app.location5.CheckGpsSettingUseCase
import app.navi.route.CoordinateConverter as GpsUtil
import app.navi.route.NaviSettings
import app.lab2.AppSettings
import app.res2.StringIds
import app.sdk.usecase.ReinitializeSdkUseCase
import app.toast.DialogUtil
import app.util4.AppDialogs
import app.util4.CrashLogger
import app.util4.ForegroundActivityTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

open class KNBaseActivity : AppCompatActivity(), KoinComponent {
    /**
     * Set to true just before the resolution dialog starts, and set back to false only on the
     * SUCCESS or simulation branches of handleGpsStatus. While it is true, checkGpsSettings does
     * nothing, so the onResume that follows the dialog does not start a second check alongside
     * onActivityResult.
     */
    private var gpsResolutionPending = false
    private var localeChangeReceiver: LocaleChangeReceiver? = null

    /**
     * Holds the Rx subscriptions that subclasses register through bind(), so that onDestroy can
     * dispose of them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * True from the end of onResume until onPause; it is cleared before the position save and set
     * after the GPS check.
     */
    var isTopActivity = false
    internal var googleAssistantActive = false
    /**
     * Receives the new googleAssistantActive value each time an assistant event arrives on the
     * bus.
     */
    protected var statusCallback: ((Boolean) -> Unit)? = null

    private val pluginContext: ApiContainer by inject()

    protected val checkGpsUseCase: CheckGpsSettingUseCase by inject()

    internal val reInitializeUseCase: ReinitializeSdkUseCase by inject()

    private val introNavigator: WidgetIntentFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance is not rebuilt; none of the setup in the else branch runs for it.
        if (savedInstanceState != null) {
            finish()
            CrashLogger.log("KNBaseActivity OnCreate, redirect IntroActivity")

            startActivity(introNavigator.introIntent(this, null))
        } else {

            // Opaque blue with isFullScreen false, so only the status bar color changes and the
            // system UI flags are left alone.
            setStatusBarColor(Color.argb(255, 49, 131, 234),false)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            volumeControlStream = AudioManager.STREAM_MUSIC

            // Collected in lifecycleScope, so the collection is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                DriveEventBus.flow()
                    .filter {
                        // Only the two assistant events pass; every other DriveEvent is ignored.
                        it == DriveEvent.GOOGLE_ASSISTANT_ACTIVE
                                || it == DriveEvent.GOOGLE_ASSISTANT_INACTIVE
                    }
                    .collect { event ->
                        googleAssistantActive = event == DriveEvent.GOOGLE_ASSISTANT_ACTIVE
                        statusCallback?.invoke(googleAssistantActive)
                    }
            }
        }
    }

    /**
     * A member extension, so subclasses can write someDisposable.bind(); it returns the receiver
     * so it can be chained.
     */
    fun Disposable.bind(): Disposable {
        disposables.add(this)
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every added subscription and leaves the container usable.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()

        isTopActivity = false
        // The position read in saveLastGpsPosition needs fine-location permission.
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            saveLastGpsPosition()
        }
    }

    override fun onResume() {
        super.onResume()
        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // This runs before isTopActivity becomes true, so code reached from the check still
            // sees the activity as not on top.
            checkGpsSettings()
        }
        isTopActivity = true
    }


    protected fun registerLocaleReceiver() {
        localeChangeReceiver = LocaleChangeReceiver()
        // Subclasses must pair this with unregisterLocaleReceiver. The field is not nulled
        // afterwards, so a second unregister call ends in the empty catch.
        registerReceiver(localeChangeReceiver, IntentFilter("android.intent.action.LOCALE_CHANGED"))
    }

    protected fun unregisterLocaleReceiver() {
        localeChangeReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                // receiver may already be unregistered
            }
        }
    }

    private fun saveLastGpsPosition() {
        val context = this@KNBaseActivity
        // Saves only when the pause belongs to a finishing activity and a user is logged in. A
        // plain pause writes nothing.
        if (isFinishing && context.pluginContext.userApi.isLogin()) {
            lifecycleScope.launch {
                // With no current WGS84 fix, nothing is written and the previous saved values
                // remain.
                val currentGpsPosition = context.pluginContext.locationApi.getCurrentGpsWgs84() ?: return@launch
                val katecPt =
                    CoordinateConverter.toKatec(GeoPoint(currentGpsPosition.lat, currentGpsPosition.lng))
                AppSettings.getInstance().lastGpsPosX = katecPt.x
                AppSettings.getInstance().lastGpsPosY = katecPt.y
            }
        }
    }

    private fun checkGpsSettings() {
        // Skips the check in the intro, external intro and permission guide activities, matched by
        // simple class name, so renaming those classes changes this. It also skips when the GPS
        // provider is already on or a resolution is pending.
        if (javaClass.simpleName != "IntroActivity"
            && javaClass.simpleName != "ExternalIntroActivity"
            && javaClass.simpleName != "PermissionGuideActivity"
            && !GpsUtil.isGpsProviderEnabled(this)
            && !gpsResolutionPending
        ) {
            lifecycleScope.launch {
                // A failed check goes directly to shutdownDortaLorWithGPSFail and does not pass
                // through handleGpsStatus.
                val result = checkGpsUseCase()
                result
                    .onSuccess { status -> handleGpsStatus(status) }
                    .onFailure { e ->
                        e.printStackTrace()
                        // Calls the app shutdown hook directly, bypassing the per-class routing in
                        // finishDortaLorWithGPSFail.
                        shutdownDortaLorWithGPSFail()
                    }
            }
        }
    }

    /**
     * Both parameters are unused; the signature matches the dialog's button listener. It opens
     * this package's app details screen in system settings.
     */
    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            )
        )
    }

    /**
     * Empty in this class; subclasses override the hooks they need. The SDK variants are chosen
     * for the navigation classes by the routing methods below.
     */
    open fun shutdownDortaLorWithGooglePlayFail() {}
    open fun shutdownDortaLorSDKWithGooglePlayFail() {}

    open fun shutdownDortaLorWithGPSFail() {}
    open fun shutdownDortaLorSDKWithGPSFail() {}

    open fun shutdownDortaLor() {}
    open fun shutdownKakaNaviSDK() {}

    private fun finishDortaLorWithGooglePlayFail() {
        // Routing is by simple class name. Both named cases call the same SDK hook, and any other
        // class gets the non-SDK hook.
        when (javaClass.simpleName) {
            "KNNaviActivity" -> {
                shutdownDortaLorSDKWithGooglePlayFail()
            }
            "KNRouteInfoActivity", "NaviActivity" -> {
                shutdownDortaLorSDKWithGooglePlayFail()
            }
            else -> {
                shutdownDortaLorWithGooglePlayFail()
            }
        }
    }

    open fun shutdownApp() {
        // Delegates to appInfoApi from the injected ApiContainer; subclasses may override this.
        pluginContext.appInfoApi.shutdownDortaLor()
    }

    fun finishDortaLorWithGPSFail() {
        when (javaClass.simpleName) {
            "KNNaviActivity" -> {
                shutdownDortaLorSDKWithGPSFail()
            }
            "KNRouteInfoActivity", "NaviActivity" -> {
                shutdownDortaLorSDKWithGPSFail()
            }
            else -> {
                shutdownDortaLorWithGPSFail()
            }
        }
    }

    open fun availableGPS() {}

    protected fun handleGpsStatus(status: Status) {
        // In either simulation mode the real GPS status is ignored and location is treated as
        // available.
        if (!NaviSettings.isSimulDrive() && !NaviSettings.isIndoorSimulDrive()) {
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> {
                    availableGPS()
                    gpsResolutionPending = false
                }
                CommonStatusCodes.API_NOT_CONNECTED -> {
                    finishDortaLorWithGooglePlayFail()
                }
                // The system dialog is used only when the app is in the foreground and the status
                // carries a resolution. Otherwise, or if starting the dialog throws, the routed
                // GPS failure runs.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> (
                        try {
                            CrashLogger.log("gpsSettingStatus isForeground : ${ForegroundActivityTracker.isForeground}")
                            if (ForegroundActivityTracker.isForeground) {

                                CrashLogger.log("gpsSettingStatus hasResolution : " + status.hasResolution())

                                if (status.hasResolution()) {
                                    gpsResolutionPending = true
                                    status.startResolutionForResult(
                                        this,
                                        REQUEST_CHECK_GPS_SETTINGS
                                    )
                                } else {
                                    finishDortaLorWithGPSFail()
                                }
                            } else {
                                finishDortaLorWithGPSFail()
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                            CrashLogger.log("gpsSettingStatus Exception : ${e.message}")
                            finishDortaLorWithGPSFail()
                        })
                else -> {
                    // Any status code not handled above is treated as a GPS failure.
                    finishDortaLorWithGPSFail()
                }
            }
        } else {
            availableGPS()
            gpsResolutionPending = false
        }
    }

    /**
     * Only results for REQUEST_CHECK_GPS_SETTINGS are handled, after a 500 ms delay. Null data
     * means the check simply runs again. With data present, a disabled provider fails at once;
     * otherwise the SDK is reinitialized before the check runs again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        CrashLogger.log("REQUEST_CHECK_GPS_SETTINGS onActivityResult : ${data}")
        if (requestCode == REQUEST_CHECK_GPS_SETTINGS) {
            lifecycleScope.launch {
                delay(500)

                if (data == null) {
                    CrashLogger.log("REQUEST_CHECK_GPS_SETTINGS onActivityResult checkGpsUseCase : ${data}")
                    val result = checkGpsUseCase()
                    result
                        .onSuccess { status -> handleGpsStatus(status) }
                        .onFailure { e ->
                            CrashLogger.log("REQUEST_CHECK_GPS_SETTINGS onActivityResult checkGpsUseCase onFailure : ${e.message}")
                            e.printStackTrace()
                            shutdownDortaLorWithGPSFail()
                        }
                } else {

                    CrashLogger.log("REQUEST_CHECK_GPS_SETTINGS onActivityResult isGpsProviderEnabled : ${GpsUtil.isGpsProviderEnabled(this@KNBaseActivity)}")

                    if (!GpsUtil.isGpsProviderEnabled(this@KNBaseActivity)) {
                        finishDortaLorWithGPSFail()

                    } else {

                        val reInitResult = reInitializeUseCase()

                        // Exactly one of onSuccess here and onFailure below runs for reInitResult.
                        // Only on success is the GPS check repeated, and its result loops back
                        // into handleGpsStatus.
                        reInitResult
                            .onSuccess {
                                val result = checkGpsUseCase()
                                result
                                    .onSuccess { status -> handleGpsStatus(status) }
                                    .onFailure { e ->
                                    CrashLogger.log("REQUEST_CHECK_GPS_SETTINGS onActivityResult isGpsProviderEnabled checkGpsUseCase onFailure: ${e.message}")
                                    e.printStackTrace()
                                    shutdownDortaLorWithGPSFail()
                                }
                            }

                        reInitResult
                            .onFailure { e ->
                                CrashLogger.log("REQUEST_CHECK_GPS_SETTINGS onActivityResult isGpsProviderEnabled reInitializeUseCase onFailure: ${e.message}")
                                // A reinitialization failure goes through the per-class routing,
                                // unlike failures of checkGpsUseCase, which call the shutdown hook
                                // directly.
                                finishDortaLorWithGPSFail()
                            }
                    }
                }
            }
        }
    }

    /**
     * In full screen, the layout extends behind the status bar, and with isLightTheme the status
     * bar icons turn dark. Without full screen, systemUiVisibility is left unchanged.
     */
    protected fun setStatusBarColor(color: Int, isFullScreen: Boolean, isLightTheme: Boolean = false) {
        if (isFullScreen) {
            var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            uiFlags = if (isLightTheme) (uiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) else uiFlags
            window.decorView.systemUiVisibility = uiFlags
        }
        window.statusBarColor = color
    }

    @TargetApi(23)
    fun showDialogCheckPermission(message: String) {
        // The dialog cannot be cancelled. The first button opens the app settings, and the second
        // has no listener, so it only closes the dialog.
        AppDialogs.showAlertTwoButtonDialog(
            this,
            null,
            message,
            getString(StringIds.label_permission_setting),
            getString(StringIds.label_cancel),
            { dia, which ->
                openAppSettings(dia, which)
            },
            null
        ).setCancelable(false)
    }

    fun showProgressDialog() {
        with(DialogUtil) { showLoading() }
    }

    fun hideProgressDialog() {
        DialogUtil.dismissLoading(this)
    }



    companion object {
        /**
         * Passed to startResolutionForResult and matched in onActivityResult, so a subclass's own
         * request codes must not equal it.
         */
        const val REQUEST_CHECK_GPS_SETTINGS = 7777
    }

}
