/*
 * Connects the drive engine's callbacks to app navigation, analytics and location sharing.
 * Building the controller registers a callback object with DriveFacade, which routes finish,
 * vertical-navigation and share events to handleFinish, navigateToVertical and launchArrivalShare.
 * A share renders a bitmap in the foreground activity's lifecycle scope. It then writes the bitmap
 * to the cache directory on an IO thread, uploads it and deletes the file. Back on the main
 * thread, it reverse-geocodes the latest GPS point and sends a message carrying the uploaded image
 * URL. The two view models are held until activityOnDestroy clears them, and later home navigation
 * is skipped.
 */
package app.drive2

import analytics2.AnalyticsLogger
import analytics3.Analytics
import analytics3.Analytics.ServiceType
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.api.ReportApi
import app.api.uploadImage
import app.torravan.ApiContainer
import app.beehive.dto.UploadResp
import app.drive3.DriveFacade
import app.drive3.DriveFacade.DriveCallbacks
import app.home.ui.HomeViewModel
import app.navi.route.CoordinateConverter
import app.navi.route.NaviState
import app.navi.route.NaviType
import app.navi.route.ReverseGeocoder
import app.navi.settings2.NaviSettingRepository
import app.navi.share.NaviShareImageHelper
import app.navigation.ScreenNavigator
import app.parking.state.VehicleState
import app.parking.state.VerticalCode
import app.res2.StringIds
import app.route2.NppPoi
import app.route5.toArrivalTimeStr
import app.toast.showToast
import app.util4.AppLauncher
import app.util4.BitmapUtils
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.util.NaviShareHelper
import com.brisavik.navi.home.util.toPlaceInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both view models are nullable vars so that activityOnDestroy can drop them; several paths below
 * check homeViewModel as a sign that the screen is still alive.
 */
class NaviShareController(
    private var pageViewModel: PageNavigationViewModel?,
    private var homeViewModel: HomeViewModel?,
) : KoinComponent {
    /**
     * These dependencies are resolved lazily from Koin on first access, not at construction.
     */
    private val context: Context by inject()
    private val analyticsLogger: AnalyticsLogger by inject()
    private val appInfo: ApiContainer by inject()
    private val homeNavigator: ScreenNavigator by inject()
    private val analytics: Analytics by inject()
    private val preferences: NaviSettingRepository by inject()

    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val uploader: ReportApi by inject()

    init {
        // Registration happens during construction, so DriveFacade events can reach this instance
        // before any public method is called.
        initNaviCallbacks()
    }

    /**
     * The file name is the bitmap's hash code as a decimal string; for example, a hash of 12345
     * gives cacheDir/12345. A false result from the save becomes an exception, and inside
     * uploadBitmap's callable that turns into the Single's error, so the caller shows the
     * share-failure toast.
     */
    private fun cacheBitmapFile(context: Context, bitmap: Bitmap): File{
        val cacheDir = File(context.cacheDir.absolutePath)
        val fileName = bitmap.hashCode().toString()
        val bitmapCreateResult = BitmapUtils.saveBitmapToFile(bitmap, cacheDir.absolutePath + File.separator, fileName)
        if(bitmapCreateResult){
            return File(cacheDir.absolutePath, fileName)
        } else {
            throw IllegalStateException("image file create failed!")
        }
    }

    /**
     * Any pending return URI is launched and then nulled first, so it fires at most once, whatever
     * branch follows.
     */
    private fun handleFinish(isAppFinish: Boolean) {
        if (!TextUtils.isEmpty(NaviState.returnUri)) {
            AppLauncher.startUri(context, NaviState.returnUri)
            NaviState.returnUri = null
        }

        val naviType = NaviState.naviType
        // A B2B navigation type ends the whole app even when isAppFinish is false: it finishes the
        // foreground activity's task affinity, closes the analytics session and shuts the engine
        // down.
        if (isAppFinish || naviType == NaviType.B2B) {
            val fa = appInfo.appInfoApi.foregroundActivity()
            if (fa != null) {
                ActivityCompat.finishAffinity(fa)
            }
            analyticsLogger.closeSession()
            appInfo.appInfoApi.shutdownDortaLor()
        } else if (homeViewModel == null) {
            // With no home view model, the method returns early, which also skips clearing the
            // external scheme data.
            return
        } else {
            // Otherwise it resets the page to main, restarts home with a cleared task and
            // recenters the map.
            pageViewModel?.moveToMainPage()
            homeNavigator.moveHomeClearTask(context)
            homeViewModel?.relocateMapToCurrentLocation()
        }
        NaviState.clearExternalSchemeData()
    }

    /**
     * Thin forwarder, so the callback object's method doesn't call an override of its own name.
     */
    private fun sendKakaoTalkMessage2(curPoint: Point?, npPoi: NppPoi?, remainTime: Int) {
        launchArrivalShare(curPoint, npPoi, remainTime)
    }

    private fun initNaviCallbacks() {
        DriveFacade.initialize(
            object : DriveCallbacks{
                override fun finishDortaLor(isAppFinish: Boolean) {
                    handleFinish(isAppFinish)
                }

                override fun navigateToVertical(verticalId: String) {
                    // The qualified receiver is needed because the anonymous object overrides a
                    // method with the same name, and an unqualified call would recurse into
                    // itself.
                    this@NaviShareController.navigateToVertical(verticalId)
                }

                override fun sendAppsFlyerDrivingEnd() {
                    // The AppsFlyer-named callbacks each forward to Analytics, tagged with the
                    // NAVI service type.
                    analytics.sendDrivingEnd(ServiceType.NAVI)
                }

                override fun sendAppsFlyerDrivingStart() {
                    analytics.sendDrivingStart(ServiceType.NAVI)
                }

                override fun sendAppsFlyerSafeDrivingEnd() {
                    analytics.sendSafeDrivingEnd(ServiceType.NAVI)
                }

                override fun sendAppsFlyerSafeDrivingStart() {
                    analytics.sendSafeDrivingStart(ServiceType.NAVI)
                }

                override fun sendKakaoTalkMessage(curPoint: Point?, npPoi: NppPoi?, remainTime: Int) {
                    sendKakaoTalkMessage2(curPoint, npPoi, remainTime)
                }
            }
        )
    }

    private fun launchArrivalShare(
        poiPoint: Point?,
        poi: NppPoi?,
        time: Int,
    ) {
        // The sign is dropped and the value divided by 60 and rounded; for example, 150 or -150
        // becomes 2.5, which Math.round turns into 3 before formatting.
        val accessTime = Math.round(Math.abs(time) / 60f).toArrivalTimeStr()
        val shareHelper = NaviShareImageHelper(context)
        val activity =
            appInfo.appInfoApi.foregroundActivity() ?: return
        if (activity !is AppCompatActivity){
            return
        }

        // Running in the activity's lifecycleScope cancels image creation if that activity is
        // destroyed.
        activity.lifecycleScope.launch {
            val bitmap = shareHelper.createNaviShareImage(
                activity = activity,
                currentPoint = poiPoint,
            )
            if (bitmap != null){
                // With no POI, it shares only the current location; otherwise it shares the
                // destination with the arrival time.
                if (poi == null) {
                    shareCurrentLocation(
                        bitmap = bitmap,
                    )
                } else {
                    shareBitmapToPoi(
                        bitmap = bitmap,
                        npPoi = poi,
                        arrivalTime = accessTime,
                    )
                }
            } else {
                // A bitmap that couldn't be created is reported with the share-failure toast.
                showToast(activity, StringIds.msg_share_poi_fail)
            }
        }
    }

    internal fun shareBitmapToPoi(
        bitmap: Bitmap?,
        npPoi: NppPoi?,
        arrivalTime: String?,
    ) {
        // Availability is checked before the arguments, so the install prompt appears even when
        // bitmap or POI is null.
        if (!NaviShareHelper.isShareAvailable(context)) {
            showToast(context, StringIds.msg_alert_install_kakaotalk_require)
            return
        }
        if (bitmap == null) {
            return
        }
        if (npPoi == null) {
            return
        }

        // Caching and upload run on IO; results are moved to the main thread before the share
        // dialog and toasts.
        val uploadReq = uploadBitmap(context, bitmap).observeOn(AndroidSchedulers.mainThread())
        uploadReq.subscribe({ uploadResp: UploadResp ->
            var name: String? = npPoi.location.name

            // Without a place name, fall back to the new address, then the old one
            if (TextUtils.isEmpty(name)) {
                name = npPoi.newAddress
                name = name ?: npPoi.oldAddress
                name = name ?: ""
            }

            // The fallback chain above ends in "", so the elvis here never changes the result.
            val newLocation = npPoi.location.copy(name = name ?: "")
            val newPoiResult = npPoi.copy(location = newLocation)
            val poiInfo = NaviShareHelper.convertSharePlaceInfo(newPoiResult.toPlaceInfo())
            val curLoc = CoordinateConverter.recentGpsPoint
            // The address comes from the most recent GPS point, not from the POI; the message
            // format takes the current address, the place name and the arrival time in that order.
            ReverseGeocoder.getFromLocation(curLoc, { curLocAddr: String? ->
                NaviShareHelper.sharePoi(
                    context,
                    poiInfo,
                    String.format(
                        context.getString(StringIds.msg_share_poi_current_point),
                        curLocAddr,
                        poiInfo.name,
                        arrivalTime
                    ),
                    uploadResp.url,
                )
                // The share is logged only once reverse geocoding has delivered an address
                // callback.
                analyticsLogger.sendShare(AnalyticsLogger.ShareType.ARRIVE)
            })
        }, { throwable: Throwable? ->
            showToast(context, StringIds.msg_share_poi_fail)
        })
    }

    /**
     * subscribeOn(io) moves the bitmap write off the caller's thread. doFinally deletes the cached
     * file after the upload succeeds or fails, or the subscription is disposed.
     */
    private fun uploadBitmap(context: Context, bitmap: Bitmap): Single<UploadResp> =
        Single.fromCallable {
            cacheBitmapFile(context, bitmap)
        }.subscribeOn(Schedulers.io()).flatMap { file: File ->
            uploader.uploadImage(file).doFinally { file.delete() }
        }

    /**
     * Same pipeline as shareBitmapToPoi, but with no place info; the message holds only the
     * current address and image URL.
     */
    internal fun shareCurrentLocation(bitmap: Bitmap?) {
        if (!NaviShareHelper.isShareAvailable(context)) {
            showToast(context, StringIds.msg_alert_install_kakaotalk_require)
            return
        }
        if (bitmap == null) {
            return
        }
        val uploadReq = uploadBitmap(context, bitmap).observeOn(AndroidSchedulers.mainThread())

        uploadReq.subscribe({ uploadResp: UploadResp ->
            val curLoc = CoordinateConverter.recentGpsPoint
            ReverseGeocoder.getFromLocation(curLoc, { curLocAddr: String? ->
                NaviShareHelper.shareSafetyPoi(
                    context,
                    String.format(context.getString(StringIds.msg_share_safety_poi_current_point), curLocAddr),
                    uploadResp.url,
                )

                // This is logged with the ARRIVE share type, the same as the POI share.
                analyticsLogger.sendShare(AnalyticsLogger.ShareType.ARRIVE)
            })
        }, { throwable: Throwable? ->
            showToast(context, StringIds.msg_share_poi_fail)
        })
    }

    /**
     * After this call, navigateToVertical does nothing, and handleFinish skips home navigation
     * unless the app is being closed.
     */
    fun activityOnDestroy() {
        pageViewModel = null
        homeViewModel = null
    }

    /**
     * It needs both a live home view model and a foreground activity. It opens POI detail for the
     * given id under the CAR_ELECTRO vertical code with an Idle vehicle state.
     */
    fun navigateToVertical(verticalId: String) {
        if (homeViewModel == null) {
            return
        }

        val fa = appInfo.appInfoApi.foregroundActivity()
        if (fa != null) {
            pageViewModel?.moveToMainPage()
            appInfo.compositeApi.moveToPoiDetail(fa, verticalId, VerticalCode.CAR_ELECTRO, null, VehicleState.Idle)
        }
    }

    fun startDrive(context: Context) {
        // This only delegates; the callbacks were already registered when the controller was
        // built.
        DriveFacade.start(context)
    }
}
