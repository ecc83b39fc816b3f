/*
 * Refreshes the home-screen safety-drive widgets in a background worker. Input data chooses which
 * widget family to update and whether this is a visible refresh or a silent update. The worker
 * checks network, GPS permission and availability, and login. It then fetches home and work ETAs
 * for the current location, recent destinations and an insurance flag. Each result is pushed to
 * every placed widget of that family as new remote views built from the widget's initial layout.
 */
package com.brisavik.navi.home.ui.appwidget.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.torravan.ApiContainer
import app.carowner.mapper.toVerticalIns
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.data.api.AccountRepository2
import app.destination.repository.RecentDestinationsUseCase
import app.home2.HomeType
import app.map2.HomeWorkEtaUseCase
import app.place.RecentDestination
import app.prefs4.UserPreferences
import app.util2.CoordinateConverter
import app.util2.DeviceUtils
import app.util4.PermissionUtils
import com.brisavik.navi.home.ui.appwidget.safety.SafetyDriveWidgetProvider
import com.brisavik.navi.home.ui.appwidget.safety.flip.SafetyDriveWidgetFlipProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import safety.drive.widget.SafetyDriveWidget
import widget.safety.LocationProvider2
import widget.safety.SafetyDriveWidgetView

/**
 * Runs as a WorkManager coroutine job and pulls its collaborators from Koin through KoinComponent,
 * so Koin must be started before the job runs.
 */
class WidgetWorker(
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Called twice per run, once for HOME and once for WORK, each with the same current location.
     */
    private val locationRepository by inject<HomeWorkEtaUseCase>()
    /**
     * Built directly instead of being injected, so each worker instance gets its own copy.
     */
    private val recentDestinations = RecentDestinationsUseCase()
    private val gpsManager by inject<LocationProvider2>()
    private val userInfoRepository: AccountRepository2 = get()

    private val insuranceApiProvider by inject<ApiContainer>()

    override suspend fun doWork(): Result {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Both checks are made before the action is known, so the silent update path also needs
        // permission and GPS to be available.
        val hasGps = PermissionUtils.isGrantedBasePermission(context) && gpsManager.isGpsAvailable(context)

        // Without a widget type there is nothing to address, and the job ends as a success with no
        // widget touched.
        val type = params.inputData.getString("key_safety_widget_type") ?: return Result.success()

        // Only the exact string "Default" picks the standard provider; any other value, including
        // an unknown one, targets the flip provider.
        val componentName = ComponentName(
            context, if (type == "Default") SafetyDriveWidgetProvider::class.java else SafetyDriveWidgetFlipProvider::class.java
        )

        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        // A null or unrecognised action matches neither branch and falls through to the final
        // success without any widget change.
        val actionWid = params.inputData.getString("key_action_worker")

        when (actionWid) {
            "act_worker_refresh" -> {
                // The checks run in a fixed order: no widgets, then network, then GPS, then login.
                // With both network and GPS missing, only the network error is shown.
                if (appWidgetIds.isEmpty()) return Result.success()

                if (!DeviceUtils.isNetworkConnected(context)) {
                    showNetworkErrorOnWidgets(context, appWidgetManager, appWidgetIds, type)
                    return Result.success()
                }

                if (!hasGps) {
                    showGpsErrorOnWidgets(context, appWidgetManager, appWidgetIds, type)
                    return Result.success()
                }

                if (!isLoggedIn()) {
                    // A logged-out user still gets the data layout, but with no ETAs, no recent
                    // destinations and the insurance flag off.
                    updateWidgetsWithData(context, appWidgetManager, appWidgetIds, null, null, listOf(), false, type)
                    return Result.success()
                }

                try {
                    // The spinner is drawn first. Each later outcome, whether data or network
                    // error, builds views that call stopRefresh, so the spinner does not stay on
                    // screen.
                    startRefreshOnWidgets(context, appWidgetManager, appWidgetIds, type)

                    // A null location throws here, and the catch below turns that into the
                    // network-error view.
                    val currentLocation = gpsManager.getCurrentLocation()!!
                    val wgsPoint = CoordinateConverter.toWgs84(KatecPoint(currentLocation.x, currentLocation.y))

                    // These two lookups run one after the other, so the refresh waits for both
                    // before anything is drawn.
                    val homeEta = locationRepository.invoke(HomeType.HOME, currentLocation)
                    val workEta = locationRepository.invoke(HomeType.WORK, currentLocation)

                    val recentDestList = fetchRecentDestinations(wgsPoint)
                    val hasMelneNo = checkMelneNoAutoApply()

                    updateWidgetsWithData(
                        context, appWidgetManager, appWidgetIds,
                        homeEta, workEta, recentDestList, hasMelneNo, type
                    )
                } catch (e: Exception) {
                    // Any failure in the block, including location, ETA, destination or insurance
                    // errors, is shown as a network error.
                    showNetworkErrorOnWidgets(context, appWidgetManager, appWidgetIds, type)
                }
            }

            "act_worker_update" -> {
                // Unlike a refresh, a failed precondition here leaves the widgets exactly as they
                // were, with no error view.
                if (appWidgetIds.isEmpty() || !DeviceUtils.isNetworkConnected(context) || !hasGps) {
                    return Result.success()
                }

                if (!isLoggedIn()) {
                    updateWidgetsWithData(context, appWidgetManager, appWidgetIds, null, null, listOf(), false, type)
                    return Result.success()
                }

                // No startRefresh call is made here, so this path never shows a spinner, and an
                // exception keeps the previous content.
                try {
                    val currentLocation = gpsManager.getCurrentLocation()!!
                    val wgsPoint = CoordinateConverter.toWgs84(KatecPoint(currentLocation.x, currentLocation.y))

                    val homeEta = locationRepository.invoke(HomeType.HOME, currentLocation)
                    val workEta = locationRepository.invoke(HomeType.WORK, currentLocation)

                    val recentDestList = fetchRecentDestinations(wgsPoint)
                    val hasMelneNo = checkMelneNoAutoApply()

                    updateWidgetsWithData(
                        context, appWidgetManager, appWidgetIds,
                        homeEta, workEta, recentDestList, hasMelneNo, type
                    )
                } catch (e: Exception) {
                    // Silent fail
                }
            }
        }
        // Every path reports success, so WorkManager never retries this job because of a failed
        // fetch.
        return Result.success()
    }

    /**
     * Filtering keeps the order returned by execute().
     */
    private suspend fun fetchRecentDestinations(currentLocation: GeoPoint): List<RecentDestination> {
        // Leave out the home and work entries
        return recentDestinations.execute().filter {
            it.beehiveId != "_home" && it.beehiveId != "_work"
        }
    }

    /**
     * Returns true only when the cached user info yields a supported insurance with a code and the
     * auto-apply lookup for that code answers exactly true. A null answer counts as false.
     */
    private suspend fun checkMelneNoAutoApply(): Boolean {
        val cachedUserInfo = userInfoRepository.getUserInfoFromCached()
        val insurances = cachedUserInfo?.insurances?.map { it.toVerticalIns() }

        val supportedInsurance = insuranceApiProvider.melneNoApi.getSupportedMelneNoFromInsList(insurances)
        // With no cached user, no supported insurance or no code, this returns false without
        // making the second API call.
        val code = supportedInsurance?.leafletData?.code ?: return false

        return insuranceApiProvider.melneNoApi.getMelneNoAutoApplyInDrive(
            code
        ) == true
    }

    /**
     * Login is judged only by the stored user id being non-null; the account repository is not
     * consulted.
     */
    private fun isLoggedIn(): Boolean {
        return UserPreferences.getInstance().kakaoAuthAppUserId != null
    }

    /**
     * Widget ids whose provider info is null are skipped. Each remaining widget gets fresh views
     * from its initial layout, so whatever it showed before is replaced by the GPS error.
     */
    private fun showGpsErrorOnWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        type: String
    ) {
        appWidgetIds.forEach { id ->
            val currentWidgetInfo = appWidgetManager.getAppWidgetInfo(id)
            currentWidgetInfo?.let { info ->
                if (type == "Default") {
                    SafetyDriveWidgetView(context, info.initialLayout).apply {
                        stopRefresh()
                        showGpsError()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                } else {
                    SafetyDriveWidget(context, info.initialLayout).apply {
                        stopRefresh()
                        showGpsError()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                }
            }
        }
    }

    /**
     * Follows the same per-widget rebuild as the GPS error, but shows the network message instead.
     * Refresh and its exception handler use it.
     */
    private fun showNetworkErrorOnWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        type: String
    ) {
        appWidgetIds.forEach { id ->
            val currentWidgetInfo = appWidgetManager.getAppWidgetInfo(id)
            currentWidgetInfo?.let { info ->
                if (type == "Default") {
                    SafetyDriveWidgetView(context, info.initialLayout).apply {
                        stopRefresh()
                        showNetworkError()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                } else {
                    SafetyDriveWidget(context, info.initialLayout).apply {
                        stopRefresh()
                        showNetworkError()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                }
            }
        }
    }

    /**
     * Null ETAs reach setEta unchanged. The boolean passed with them selects the home slot (true)
     * or the work slot (false).
     */
    private fun updateWidgetsWithData(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        homeEta: Int?,
        workEta: Int?,
        recentDestList: List<RecentDestination>,
        isMelneNoOn: Boolean,
        type: String
    ) {
        // Each widget is built anew, so every field is set on each call. stopRefresh comes last to
        // clear any spinner left from startRefreshOnWidgets.
        appWidgetIds.forEach { id ->
            val currentWidgetInfo = appWidgetManager.getAppWidgetInfo(id)

            currentWidgetInfo?.let { info ->
                if (type == "Default") {
                    SafetyDriveWidgetView(context, info.initialLayout).apply {
                        showSafetyDriveWidget()
                        setEta(homeEta, true)
                        setEta(workEta, false)
                        setRecentDestination(recentDestList)
                        setCarInsurance(isMelneNoOn)
                        setLastUpdateSuccessTime()
                        stopRefresh()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                } else {
                    SafetyDriveWidget(context, info.initialLayout).apply {
                        showSafetyDriveWidget()
                        setEta(homeEta, true)
                        setEta(workEta, false)
                        setRecentDestination(recentDestList)
                        setCarInsurance(isMelneNoOn)
                        setLastUpdateSuccessTime()
                        stopRefresh()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                }
            }
        }
    }

    /**
     * This is the only place the views are built with the extra true argument. The refresh action
     * uses it before any fetch starts.
     */
    private fun startRefreshOnWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        type: String
    ) {
        appWidgetIds.forEach { id ->
            val currentWidgetInfo = appWidgetManager.getAppWidgetInfo(id)

            currentWidgetInfo?.let { info ->
                if (type == "Default") {
                    SafetyDriveWidgetView(context, info.initialLayout, true).apply {
                        startRefresh()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                } else {
                    SafetyDriveWidget(context, info.initialLayout, true).apply {
                        startRefresh()
                    }.also { appWidgetManager.updateAppWidget(id, it) }
                }
            }
        }
    }
}
