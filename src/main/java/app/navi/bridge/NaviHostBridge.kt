/*
 * Host-side implementation of TelteVioManager.TelteVioDelegate that answers the module's questions
 * about activities and carries out its requests in the app. Activity checks go by type, or by
 * simple class name for intro activities. Permission, dialog, keyboard, drive-start and search
 * requests are passed on to app utilities, and persistence and DLC work go to services fetched
 * from Koin on every call. Loggers it hands out send log text to pluginContext.logApi and tracking
 * events to one lazily built TrackerImpl shared by all of them.
 */
package app.navi.bridge

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import analytics.tracking.AnalyticsLogger
import app.analytics3.TiaraTracker
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import app.config.server.KatecPoint
import app.destination.repository.PlaceDestinationSaver
import app.destination.toPlaceInfo
import app.drive3.DriveFacade
import app.flavor.FlavorStringProvider
import app.belvivio.FontController
import app.belvivio.TelteVioFontType
import app.map.model3.RichLocation
import app.navigation.ScreenNavigator
import app.navi.route.CoordinateConverter
import app.res2.StringIds
import teltevio.TelteVioManager
import app.route2.NppPoi
import app.util4.AppDialogs
import app.util4.FontHelper
import app.util4.PermissionUtils
import com.brisavik.navi.activity.BaseNaviActivity
import com.brisavik.navi.drive.activity.KNBaseActivity
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.util.toKatec
import dlc.DlcContentInfo
import dlc.control.DlcContentHandler
import dlc.control.DlcPurchaser
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import search.keyword.SearchByKeywordFragment

class NaviHostBridge : TelteVioManager.TelteVioDelegate {

    /**
     * Created on first use and shared by every logger from getTelteVioTracker; building a logger
     * reads defaultSection and so creates this.
     */
    private val tracker by lazy { TrackerImpl() }

    /**
     * Tracker with a fixed default section; svcDomain is read from a Koin-provided
     * FlavorStringProvider.
     */
    class TrackerImpl : TiaraTracker {
        override val defaultSection: String = "knavi"

        /**
         * Lazy, so the Koin lookup runs on the first read rather than at construction, and its
         * result is kept for later reads.
         */
        override val svcDomain: String by lazy {
            // Looks the provider up in the component's own scope, else in the root scope
            val component: org.koin.core.component.KoinComponent = this
            val scope = if (component is org.koin.core.component.KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
            scope.get<FlavorStringProvider>(FlavorStringProvider::class, null, null).newTiaraServiceDomain
        }
    }

    /**
     * Adapts two lambdas to PermissionUtils.PermissionCallback; the confirm flag from a grant is
     * not passed on.
     */
    class PermissionRequestCallback(
        private val permissionGranted: () -> Unit,
        private val permissionDenied: (Array<String>?, Boolean) -> Unit
    ) : PermissionUtils.PermissionCallback {

        override fun onPermissionsGranted(confirm: Boolean) {
            permissionGranted.invoke()
        }

        /**
         * The denied names, which may be null, and the never-ask-again flag are forwarded as
         * received.
         */
        override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
            permissionDenied.invoke(deniedPermissionName, neverAskAgain)
        }
    }

    /**
     * Precondition: the activity must be a KNBaseActivity for the show, hide and shutdown casts to
     * hold; processStartDrive only builds one for such an activity.
     */
    class LoadingCallback(private val activity: Activity) : NaviCallback {

        override fun showLoadingView() {
            (activity as KNBaseActivity).showProgressDialog()
        }

        override fun hideLoadingView() {
            (activity as KNBaseActivity).hideProgressDialog()

            // Matched by simple class name, so only an activity whose class is named exactly
            // RouteActivity is finished once loading ends.
            if (activity.javaClass.simpleName == "RouteActivity") {
                activity.finish()
            }
        }

        /**
         * Does nothing; route stops are not acted on through this callback.
         */
        override fun stopRoute() {}

        override fun shutdown() {
            (activity as KNBaseActivity).shutdownApp()
        }

        /**
         * Returns true only when the activity is a ReiActionHandler whose didCheckReiDisable is
         * true, after it has ignored the Rei action; every other case returns false without side
         * effects.
         */
        override fun handleRetryYugoDisableAction(): Boolean {
            if (activity is TelteVioManager.ReiActionHandler) {
                if (activity.didCheckReiDisable()) {
                    (activity).ignoreReiAction()
                    return true
                }
            }
            return false
        }
    }

    /**
     * Font settings for the module: a type's value is passed to FontHelper, and the base font is
     * always NOTO_REGULAR.
     */
    class FontProvider : FontController {
        override fun setGlobalFont(view: View?, telteVioFontType: TelteVioFontType) {
            FontHelper.setGlobalFont(view, telteVioFontType.value)
        }

        override val baseFontType: TelteVioFontType get() {
            return TelteVioFontType.NOTO_REGULAR
        }
    }

    override fun isKNBaseActivity(activity: Activity): Boolean {
        return activity is KNBaseActivity
    }

    override fun isBaseNaviActivity(activity: Activity): Boolean {
        return activity is BaseNaviActivity
    }

    /**
     * A null activity fails the is check, so the result is false.
     */
    override fun isMainActivity(activity: Activity?): Boolean {
        return activity is MainActivity
    }

    override fun isDriveActivity(activity: Activity?): Boolean {
        // For null, let is skipped and null == true gives false.
        return activity?.let { DriveFacade.isDriveActivity(it) } == true
    }

    /**
     * Compared by simple class name, so a subclass with a different name is not recognised.
     */
    override fun isIntroActivity(activity: Activity): Boolean {
        return activity.javaClass.simpleName == "IntroActivity"
    }

    /**
     * No activity is given here; the grant and deny lambdas are wrapped and left to
     * PermissionUtils.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        permissionGranted: () -> Unit,
        permissionDenied: (Array<String>?, Boolean) -> Unit
    ) {
        PermissionUtils.requestPermissions(
            permissions,
            PermissionRequestCallback(permissionGranted, permissionDenied)
        )
    }

    /**
     * No title, and the cancel button has no listener, so it only closes the dialog;
     * setCancelable(false) means the user must press one of the two buttons.
     */
    override fun showDialogCheckPermission(activity: Activity, messageResId: Int) {
        AppDialogs.showAlertTwoButtonDialog(
            activity,
            null,
            activity.getString(messageResId),
            activity.getString(StringIds.label_permission_setting),
            activity.getString(StringIds.label_cancel),
            { dialog, _ -> openAppSettings(activity, dialog) },
            null
        ).setCancelable(false)
    }

    /**
     * Opens the system details screen for this app through a package-scheme URI built from the
     * activity's own package name.
     */
    private fun openAppSettings(activity: Activity, dialog: DialogInterface) {
        activity.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)
            )
        )
    }

    /**
     * Only BaseNaviActivity can hide the keyboard; other activities are ignored. The call is
     * posted to the UI thread because it works on views.
     */
    override fun hideKeyboard(activity: Activity) {
        if (activity is BaseNaviActivity) {
            activity.runOnUiThread {
                hideKeyboardOnUi(activity)
            }
        }
    }

    /**
     * Requires TelteVioManager.boundActivityDelegate and its view to be set; the !! throws
     * NullPointerException if either is null.
     */
    private fun hideKeyboardOnUi(activity: Activity) {
        (activity as BaseNaviActivity).hideKeyboard(TelteVioManager.boundActivityDelegate?.view!!)
    }

    /**
     * While guidance runs, the latest converted GPS point is used, with toInt cutting off the
     * fraction (312345.9 gives 312345); otherwise the cached WGS84 fix is converted with toKatec.
     */
    override fun getCurrentLocation(): KatecPoint {
        return if (VerticalPluginHub.pluginContext.appInfoApi.isGuiding()) {
            val point = CoordinateConverter.recentGps
            KatecPoint(point.x.toInt(), point.y.toInt())
        } else {
            VerticalPluginHub.pluginContext.locationApi.cachedGpsWgs84.toKatec()
        }
    }

    /**
     * Activities other than KNBaseActivity are ignored. The same activity receives the loading and
     * shutdown callbacks.
     */
    override fun processStartDrive(activity: Activity, dest: RichLocation, viaList: List<RichLocation>) {
        if (activity is KNBaseActivity) {
            DriveStartManager.processStartDrive(
                activity,
                dest,
                viaList,
                LoadingCallback(activity)
            )
        }
    }

    /**
     * The location becomes a destination model, then place info, before PlaceDestinationSaver
     * stores it.
     */
    override suspend fun saveRecentDestination(richLocation: RichLocation) {
        val destModel = NppoiConverter.getDestinationModel(richLocation)
        KoinJavaComponent.get<PlaceDestinationSaver>(PlaceDestinationSaver::class.java).invoke(destModel.toPlaceInfo())
    }

    override suspend fun saveRecentSearchKeyword(searchKeyword: String) {
        KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java).searchApi.saveRecentSearchKeyword(searchKeyword)
    }

    /**
     * DlcPurchaser is looked up on each call, and its Single for this id is returned as it comes.
     */
    override suspend fun downloadDlcContentUseCase(dlcId: String): Single<DlcContentInfo> {
        return KoinJavaComponent.get<DlcPurchaser>(DlcPurchaser::class.java).invoke(dlcId)
    }

    override fun selectDlContentUseCase(dlContentInfo: DlcContentInfo) {
        KoinJavaComponent.get<DlcContentHandler>(DlcContentHandler::class.java).invoke(dlContentInfo)
    }

    /**
     * A new FontProvider on each call; it holds no state.
     */
    override fun getTelteVioFont(): FontController
        = FontProvider()

    override fun getConvertNppoiObservable(richLocation: RichLocation): Single<NppPoi> {
        return NppoiConverter.getConvertNppoiObservable(richLocation)
    }

    override fun getConvertNppoiListObservable(list: List<RichLocation>): Single<List<NppPoi>> {
        return NppoiConverter.getConvertNppoiListObservable(list)
    }

    /**
     * Each call builds a new logger, but all of them share the same tracker for events.
     */
    override fun getTelteVioTracker(): AnalyticsLogger
        = object : AnalyticsLogger {
            // Copied once when the logger is built; this read creates the shared tracker if it
            // does not exist yet.
            override val defaultSection: String = this@NaviHostBridge.tracker.defaultSection

            override fun log(logLevel: AnalyticsLogger.LogLevel, msg: String) {
                // Uploaded before the level check, so every message, VERBOSE ones included, is
                // uploaded as well as logged.
                VerticalPluginHub.pluginContext.logApi.uploadLog(msg)

                // A when statement, so a level not listed below is only uploaded.
                when (logLevel) {
                    AnalyticsLogger.LogLevel.VERBOSE -> VerticalPluginHub.pluginContext.logApi.v(
                        msg
                    )

                    AnalyticsLogger.LogLevel.DEBUG -> VerticalPluginHub.pluginContext.logApi.d(
                        msg
                    )

                    AnalyticsLogger.LogLevel.INFO -> VerticalPluginHub.pluginContext.logApi.i(
                        msg
                    )

                    AnalyticsLogger.LogLevel.WARN -> VerticalPluginHub.pluginContext.logApi.w(
                        msg
                    )

                    AnalyticsLogger.LogLevel.ERROR -> VerticalPluginHub.pluginContext.logApi.e(
                        msg
                    )
                }
            }

            override fun uploadLog(message: String) {
                VerticalPluginHub.pluginContext.logApi.uploadLog(message)
            }

            override fun reportIssue(e: Exception) {
                VerticalPluginHub.pluginContext.logApi.reportIssue(e)
            }

            override fun reportCustomParam(key: String, value: String?) {
                VerticalPluginHub.pluginContext.logApi.reportCustomParam(key, value)
            }

            override fun trackClickEvent(
                page: String,
                actionName: String,
                clickLayer1: String?,
                clickLayer2: String?,
                clickLayer3: String?,
                clickCopy: String?,
                section: String,
                props: Map<String, String>,
                eventMeta: Map<String, Any?>,
            ) {
                // All click-event fields go to the shared tracker in the same order.
                this@NaviHostBridge.tracker.trackClickEvent(
                    page,
                    actionName,
                    clickLayer1,
                    clickLayer2,
                    clickLayer3,
                    clickCopy,
                    section,
                    props,
                    eventMeta
                )
            }

            override fun trackPageEvent(
                page: String,
                actionName: String,
                section: String,
                props: Map<String, String>,
            ) {
                // Page events map onto trackPageView. Section and props (as customProps) are passed by name.
                this@NaviHostBridge.tracker.trackPageView(
                    page,
                    actionName,
                    customProps = props,
                    section = section
                )
            }
        }

    /**
     * Reuses an open keyword search screen when possible; otherwise ScreenNavigator opens one,
     * receiving the activity even when it is null.
     */
    override fun moveSearchScreen(activity: Activity?, keyword: String) {
        var isHandled = false
        if (activity is AppCompatActivity) {
            // Takes the last visible fragment in the manager's list; an empty list or no visible
            // fragment gives null, which leads to navigation.
            val activeFragment = activity
                .supportFragmentManager
                .fragments
                .lastOrNull { it.isVisible }

            // The visible search fragment takes the new keyword in place, and no new screen is
            // opened.
            if (activeFragment is SearchByKeywordFragment) {
                activeFragment.changeKeywordFromTelteVio(keyword)
                isHandled = true
            }
        }
        if (!isHandled) {
            KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java).moveSearchScreen(activity, keyword)
        }
    }
}
