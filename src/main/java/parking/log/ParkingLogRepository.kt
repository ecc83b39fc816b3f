/*
 * Sends three kinds of parking log events (pick creation, recommendation results and a lot
 * selection) to a remote log service, each tagged with AppHolder.sessionIdForLogging. Each suspend
 * function builds a request object whose fields Gson names through SerializedName. It posts that
 * object to its own ParkingUrls endpoint through the injected LorveRio service and catches any
 * Exception by printing its stack trace.
 */
package parking.log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import api.parking.LorveRio
import api.urls.ParkingUrls
import org.koin.core.component.inject
import parking3.ParkingLot

/**
 * logService is injected lazily, so LorveRio only has to be registered in Koin before the first
 * call, not before this object loads.
 */
object ParkingLogRepository : KoinProvider {

    private val logService: LorveRio by inject()

    data class ParkingLogCreatedPickRequest(
        @SerializedName("token")
        val token: String,
        @SerializedName("session_id")
        val sessionId: String
    )

    /**
     * parkingLots is a JSON string rather than a list, so the whole lot list is encoded once and
     * sent as a single text field.
     */
    data class ParkingLogRecommendRequest(
        @SerializedName("parking_lots")
        val parkingLots: String,
        @SerializedName("recommend_result")
        val recommendResult: String,
        @SerializedName("session_id")
        val sessionId: String,
        // 출발
        @SerializedName("origin")
        val origin: String?,
        // 도착
        @SerializedName("destination")
        val destination: String,
        @SerializedName("in_time")
        val inTime: String,
        @SerializedName("place_name")
        val placeName: String? = null,
        @SerializedName("place_id")
        val placeId: String? = null
    )

    /**
     * selectParkingLot sets only parkingLotId and sessionId, so every select log carries isCard
     * true, a null carId and service_name "navi".
     */
    data class ParkingLogSelectRequest(
        @SerializedName("parking_lot_id")
        val parkingLotId: String,
        @SerializedName("session_id")
        val sessionId: String,
        // TODO true 로 하드코딩
        @SerializedName("is_card")
        val isCard: Boolean = true,
        // TODO null 로 하드코딩
        @SerializedName("car_id")
        val carId: Int? = null,
        @SerializedName("service_name")
        val service_name: String = "navi"
    )

    suspend fun createdPick(token: String) {
        try {
            val request = ParkingLogCreatedPickRequest(
                token = token,
                sessionId = AppHolder.sessionIdForLogging
            )
            logService.logForPickCreated(
                url = ParkingUrls.urlOfPostLogPickCreated,
                request = request
            )
        } catch (e: Exception) {
            // Failures are only printed, so the caller gets Unit either way and cannot tell
            // whether the log reached the server.
            e.printStackTrace()
        }
    }

    suspend fun recommend(parkingLots: List<ParkingLot>,
                          origin: String?,
                          destination: String,
                          inTime: String?) {
        try {
            // recommendResult is always "200" here, whatever the recommendation outcome.
            val request = ParkingLogRecommendRequest(
                parkingLots = Gson().toJson(parkingLots),
                recommendResult = "200",
                sessionId = AppHolder.sessionIdForLogging,
                origin = origin,
                destination = destination,
                // 값이 없으면 "오늘"
                inTime = inTime ?: "오늘")
            logService.logForRecommend(
                url = ParkingUrls.urlOfPostLogRecommend,
                request = request
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts to urlOfPostLogPick, a different endpoint from the urlOfPostLogPickCreated used by
     * createdPick.
     */
    suspend fun selectParkingLot(parkingLotId: String) {
        try {
            val request = ParkingLogSelectRequest(
                parkingLotId = parkingLotId,
                sessionId = AppHolder.sessionIdForLogging,
            )
            logService.logForParkingLotSelected(
                url = ParkingUrls.urlOfPostLogPick,
                request = request
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
