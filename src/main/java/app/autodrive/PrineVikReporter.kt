/*
 * Sends a start report for a trip and its route, linked to the transaction id already held in
 * settings. invoke reads that stored id, has buildPrineVikRequest assemble the request, and passes
 * it to the service. On success it replaces the stored id with the trip's own id, so the next
 * report sends this trip's id as its prevId.
 */
package app.autodrive

import app.core.PrineVikService
import app.core.SettingsStore
import app.solbelio.data.TransactionParamsInfo
import app.geo.toNPCoordWgs84
import app.route2.NPTrip
import app.route2.NpRoute
import app.lab2.AppSettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * 事業所モード開始報告の送信
 *
 * 責務:
 * - 事業所モード開始報告を送信
 * - 開始報告送信成功時にbizTransIdを設定に保存
 *
 * @property autoSettingRepository アプリ設定のリポジトリ
 * @property autoPrineVikRepository 事業所モードAPIのリポジトリ
 */
class PrineVikReporter(
    private val autoSettingRepository: SettingsStore,
    private val autoPrineVikRepository: PrineVikService
) {

    /**
     * 事業所モード開始報告を送信
     *
     * 処理フロー:
     * 1. BizTransIdの存在チェック
     * 2. 送信パラメータを構築
     * 3. 事業所モード開始APIを呼び出し
     * 4. 成功時にBizTransIdを保存してonSuccess、失敗時はonFailureを呼ぶ
     */
    suspend operator fun invoke(
        trip: NPTrip,
        route: NpRoute?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Returns without calling either callback when no id is stored or the stored id is empty.
        // A missing route or a null polyline also returns without any callback.
        val prevBizTransId = autoSettingRepository.bizTransId.takeIf { it?.isNotEmpty() ?: false } ?: return
        val tripRoute = route ?: return

        // 送信パラメータを構築
        val startParams = buildPrineVikRequest(
            trip = trip,
            tripRoute = tripRoute,
            prevBizTransId = prevBizTransId,
            routeNormal = tripRoute.routePolylineWGS84() ?: return
        )

        // 事業所モード開始報告を送信
        val success = autoPrineVikRepository.startPrineVik(startParams)

        // The stored id is overwritten only on success. A call made after a failure therefore
        // sends the same prevId again.
        if (success) {
            // 開始報告成功した場合は、新しいBizTransIdを保存
            autoSettingRepository.bizTransId = trip.transId
            onSuccess()
        } else {
            onFailure()
        }
    }

    /**
     * sumResult is always false and waypoints always null. The destination and the polyline points
     * are sent as JSON text, not as nested objects.
     */
    private fun buildPrineVikRequest(
        trip: NPTrip,
        tripRoute: NpRoute,
        prevBizTransId: String,
        routeNormal: List<Map<String, Number>>?
    ): TransactionParamsInfo {
        val tripDestination = trip.goal
        // The destination is converted to WGS84, so its lng/lat use the same coordinate system as
        // the points taken from routePolylineWGS84.
        val tripDestinationLocationWgs = tripDestination.location.pos.toNPCoordWgs84()
        // carType is sent as the stored value plus one, and rpOption is derived from that shifted
        // value: 7 gives 4, anything else gives 100.
        return TransactionParamsInfo(
            transId = trip.transId,
            prevId = prevBizTransId,
            groupExtId = autoPrineVikRepository.tBizGroupId,
            daldeTro = autoPrineVikRepository.tBizDaldeTro,
            drKey = tripRoute.drKey,
            sumResult = false,
            totalDistance = tripRoute.totalDist,
            totalTime = tripRoute.totalTime,
            totalCost = tripRoute.totalCost,
            rpOption = if (AppSettings.getInstance().carType + 1 == 7) 4 else 100,
            hipass = trip.config.useHipass.toString(),
            carType = AppSettings.getInstance().carType + 1,
            destination = JSONObject(
                mapOf(
                    "lng" to tripDestinationLocationWgs.x,
                    "lat" to tripDestinationLocationWgs.y,
                    "rpFlag" to tripDestination.location.rpFlag,
                    "name" to tripDestination.location.name
                )
            ).toString(),
            waypoints = null,
            callData = JSONArray().apply {
                // Each point becomes an object whose longitude comes from key x and latitude from
                // key y. A null list gives an empty array, although invoke returns before this
                // point when the polyline is null.
                routeNormal?.forEach { coord ->
                    put(JSONObject().apply {
                        put("longitude", coord["x"])
                        put("latitude", coord["y"])
                    })
                }
            }.toString(),
        )
    }
}
