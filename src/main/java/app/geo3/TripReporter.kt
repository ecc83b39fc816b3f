/*
 * Builds trip-related reports and sends them to a gateway API through RxJava. reportLoc turns one
 * indoor location fix into a LocationRequest2, and reportTripMonitoring sends a snapshot of the
 * shared LocationSdk.tripReportRequest. startTripMonitoring zeroes that shared request's counters
 * and stamps its ids and start times, so reports sent before it carry whatever values the shared
 * request already holds. Both report methods add their JSON size to tripUploadDataSize and handle
 * results on the io scheduler: a 401 invalidates the auth token, and a transport error counts one
 * network failure and hands the request to scheduleReport.
 */
package app.geo3

import android.annotation.SuppressLint
import app.config2.LocationRequest2
import app.indoor.IndoorLocationManager
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import dalrator.core.IndoorLocation
import qz.LocationSdk
import qz.Logger2
import java.net.HttpURLConnection

class TripReporter : TripMonitor() {

    /**
     * 屋内位置情報
     */
    fun reportLoc(loc: IndoorLocation) {
        val locationSdk = LocationSdk

        // Returns early when indoor location is disabled in the SDK config, before any gateway
        // lookup or request building.
        if (!locationSdk.config.functionEnable.indoorLocation) {
            return
        }
        if (!IndoorLocationManager.isIndoorRegions) {
            // 屋内外判定エリア外の場合は何もしない。
            return
        }

        // Without a gateway manager nothing is built or sent; the ids below come from it and are
        // read once per call.
        val locationGatewayManager = kmLocationGatewayManager ?: return
        val transId = locationGatewayManager.getTransId()
        val driveId = locationGatewayManager.getDriveId()
        val userId = locationGatewayManager.getUserId()

        // アプリが送信する位置情報が、フォアグランドかバックグランドかによって処理を変える
        var bgState = if (locationSdk.isBackground) "12" else "02"
        val request = LocationRequest2(
            transId = transId,
            driveId = driveId,
            userId = userId,
            configVersion = locationSdk.config.version,
            sdkVersion = locationSdk.sdkVersion,
            appId = locationSdk.DEVICE_INFO.appId,
            deviceModel = locationSdk.model,
            telecomCode = locationSdk.DEVICE_INFO.telecomCode,
            osType = locationSdk.osType,
            osVersion = locationSdk.osVersion,
            timestamp = loc.measurementUpdateSystemTime,
            latitude = loc.latitude,
            longitude = loc.longitude,
            altitude = loc.altitude,
            velocity = loc.speed,
            accuracy = loc.accuracy,
            verticalAccuracyMeters = loc.verticalAccuracyMeters,
            direction = loc.bearing,
            isValid = loc.isValid,
            estimatedTimeLag = loc.estimatedTimeLag,
            indoorLocationAPIVersion = "1.2.0"
        )
        
        // The location request carries the current trip's startTime when a trip report object
        // exists; otherwise startTime is left unset here.
        locationSdk.tripReportRequest?.let {
            request.startTime = it.startTime
        }
        loc.provider?.let { request.provider = it }

        loc.indoorLocInfo?.let {
            // parkingLotId is sent in its string form.
            request.inRegion = it.parkingLotId.toString()
            request.inFloor = it.floorDisplayName
            request.inSourceCode = it.sourceCode
            request.inOutStatus = it.inOutStatus.status
            request.inZone = it.parkingZone
            request.indoorValidity = it.indoorValidity
            request.indoorValidityFlag = it.indoorValidityFlag

            // With indoor info, the second digit of bgState is replaced: background "12" becomes
            // "11" indoors or "10" outdoors, and foreground "02" becomes "01" or "00"; without
            // indoor info it stays "12" or "02".
            if (it.indoor) {
                bgState = bgState.replace("2", "1")
            } else {
                bgState = bgState.replace("2", "0")
            }
        }
        request.background = bgState
        // The request's JSON length in characters is added to tripUploadDataSize before sending,
        // so failed sends are counted too.
        locationSdk.tripReportRequest?.apply {
            tripUploadDataSize += Gson().toJson(request).length
        }
        // If gatewayApiProvider or apiService is null, the safe-call chain sends nothing and
        // neither callback runs. Among responses only 401 is acted on; an error counts one network
        // failure and passes the same request to scheduleReport.
        locationGatewayManager.gatewayApiProvider?.apiService?.reportIndoorLocation(request)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe(
                { response ->
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        locationGatewayManager.invalidAuthToken()
                    }
                }
                , { error ->
                    locationSdk.tripReportRequest?.apply {
                        abnoNetworkFailure++
                    }
                    scheduleReport(request)
                }
            )
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    fun reportTripMonitoring() {
        val locationSdk = LocationSdk
        if (!locationSdk.config.functionEnable.trans) {
            return
        }
        // Device and SDK metadata are written into the shared tripReportRequest on every call, so
        // the snapshot sent below carries the current values.
        locationSdk.tripReportRequest?.configVersion = locationSdk.config.version
        locationSdk.tripReportRequest?.sdkVersion = locationSdk.sdkVersion
        locationSdk.tripReportRequest?.osType = locationSdk.osType
        locationSdk.tripReportRequest?.osVersion = locationSdk.osVersion
        locationSdk.tripReportRequest?.appId = locationSdk.DEVICE_INFO.appId
        locationSdk.tripReportRequest?.deviceModel = locationSdk.model
        locationSdk.tripReportRequest?.apply {
            telecomCode = locationSdk.DEVICE_INFO.telecomCode
        }
        locationSdk.tripReportRequest?.apply {
            // finRouteChange is decreased by one but never below zero: 3 becomes 2, and 0 stays 0.
            // This change and tripEndTime are applied even if the method then returns at the
            // gateway check.
            if (finRouteChange > 0) {
                finRouteChange = finRouteChange.minus(1)
            }
        }
        locationSdk.tripReportRequest?.tripEndTime = System.currentTimeMillis()
        val locationGatewayManager = kmLocationGatewayManager ?: return
        // The copy() result, not the shared request, is what gets logged, sized, sent and passed
        // to scheduleReport on error.
        val copiedTripReport = locationSdk.tripReportRequest?.copy()
        // Logging happens before the null check, so a missing tripReportRequest logs the text
        // null.
        Logger2.printInfo("R02", copiedTripReport.toString())
        copiedTripReport ?: return
        locationSdk.tripReportRequest?.apply {
            tripUploadDataSize += Gson().toJson(
                copiedTripReport
            ).length
        }

        // The size is added before this check, so a report whose transId is empty is counted in
        // tripUploadDataSize but not sent.
        if (copiedTripReport.transId == "") return
        locationGatewayManager.gatewayApiProvider?.apiService?.reportTrans(copiedTripReport)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe(
                { response ->
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        locationGatewayManager.invalidAuthToken()
                    }
                }
                , { error ->
                    locationSdk.tripReportRequest?.apply {
                        abnoNetworkFailure++
                    }
                    scheduleReport(copiedTripReport)
                }
            )
    }

    /**
     * トリップ開始時。変数の初期化
     */
    fun startTripMonitoring() {

        val locationSdk = LocationSdk
        // Every counter, flag and time on the shared trip report is reset; if tripReportRequest is
        // null, this whole block is skipped.
        locationSdk.tripReportRequest?.apply {
            /*
                トリップ所要時間
            */
            tripStartTime = 0L                  // トリップ開始時刻
            startTime = 0L                      // スタート時刻
            tripEndTime = 0L                   // トリップ終了時刻
            tripBackgroundTime = 0L             // バックグラウンド時間

            /*
                トリップ送信データサイズ
            */
            tripUploadDataSize = 0             // トリップ上り通信量
            tripDownloadDataSize = 0           // トリップ下り通信量

            /*
                有効判定率
            */
            countLocValid = 0                  // 有効測位数
            countLocInvalid = 0                // 無効測位数

            /*
                各プロバイダの有効判定率
            */
            countIndoor = 0                    // 屋内時の位置情報回数
            countFin = 0                       // 屋外時の位置情報回数
            countGps = 0                       // GPS測位数
            countFlp = 0                       // Fused測位数

            /*
                異常
            */
            abnoGpsValue = false                // GPS観測値欠落有無
            abnoGpsTime = false                 // GPS測位時間遅延有無
            abnoSensor = false                  // センサー可否
            abnoNetworkFailure = 0             // 通信障害 回
            abnoForegroundUpdate = false        // フォアグランド更新

            /*
                屋内
            */
            indoInoutTransitionCount = 0       // 屋内外判定回数
            indoTimeToFirstCallback = 0L       // 屋内初回測位呼び出し到達時間
            indoDeltOver1Sec = 0               // deltと経過時間が1秒以上空いた回数
            indoPosModeChangeCount = 0         // 屋内測位の測位変化回数
            indoDataInvalid10Sec = 0          // 屋内測位のデータ無効回数

            /*
                屋外
            */
            finJumpCount = 0                   // ジャンプ回数
            finNoResCount = 0                  // 測位値無を判定した回数
            finRouteChange = 0                 // 屋外の経路変更回数
            finOutOfService = 0                // 圏外回数
            finAbnormalRes = false              // 異常な応答の有無
            countOverEstimatedTime = 0          // 測位値の遅延（estimatedTimeLag以上となった回数）

            /*
                GPS再測位実行数
            */
            countGpsRestart = 0                // GPS再測位実行数
        }

        /*
            屋内時間測定リセット用
        */
        IndoorLocationManager.dataInvalidTimer = System.currentTimeMillis()       // DataInvalidTimerを現在のタイムスタンプでリセット

        // Ids are copied only when the gateway manager exists and returns non-null; otherwise the
        // previous trip's ids remain.
        kmLocationGatewayManager?.getTransId()?.let {
            locationSdk.tripReportRequest?.transId = it
        }
        kmLocationGatewayManager?.getDriveId()?.let { locationSdk.tripReportRequest?.driveId = it }
        kmLocationGatewayManager?.getUserId()?.let { locationSdk.tripReportRequest?.userId = it }

        // トリップ所要時間の初期化
        locationSdk.tripReportRequest?.startTime = System.currentTimeMillis()
        // startTime and tripStartTime replace the zeros set above with the current time; they come
        // from two clock reads and can differ slightly.
        locationSdk.tripReportRequest?.tripStartTime = System.currentTimeMillis()
    }
}
