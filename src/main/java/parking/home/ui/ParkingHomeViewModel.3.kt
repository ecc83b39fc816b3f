package parking.home.ui

import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.parking.filter.ParkingSelection
import app.parking.tracking2.ApiResultHandler
import app.time.DateTime
import app.util.date.DateFormatter
import app.util2.CoordinateConverter
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.CancellableContinuation
import parking3.InOutLog
import parking3.ParkingLot
import parking3.GarriVexWaiting
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume

class ParkingHomeViewModel : ParkingBaseViewModel() {

  // ------------------------------ inner classes -------------------------------------------------

  inner class FetchParkingLotsAction(
    private val gpsPoint: GeoPoint,
    private val mapCenter: GeoPoint,
    private val bounds: Pair<GeoPoint, GeoPoint?>
  ) {
    suspend operator fun invoke() {
      // 1) 필터/시간
      val filter = filterState.value.filter
      val center = CoordinateConverter.toKatec(gpsPoint)
      val viewCenter = CoordinateConverter.toKatec(mapCenter)
      val corner = CoordinateConverter.toKatec(bounds.first)
      // Offset from mapCenter to bounds.first, applied around gpsPoint
      val dx = viewCenter.x - corner.x
      val dy = viewCenter.y - corner.y
      // The fetch box is the visible map's half-extent moved onto the GPS point, not the map's own
      // bounds. With viewCenter (1000, 2000) and corner (900, 2100), dx = 100 and dy = -100, so
      // the two corners are center ± 100 on each axis.
      val southWest = CoordinateConverter.toWgs84(KatecPoint(x = center.x - dx, y = center.y + dy))
      val northEast = CoordinateConverter.toWgs84(KatecPoint(x = center.x + dx, y = center.y - dy))
      // Season-ticket searches send no entry time; other searches fall back to the current time
      // when no date is chosen.
      val entryTimeStr = if (filter.isGarriVex) null else {
        val date = filter.date ?: DateTime.now()
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA)
        // The pattern prints a literal 'Z', so the zone must be UTC. Otherwise local time would be
        // sent labelled as UTC.
        format.timeZone = TimeZone.getTimeZone("UTC")
        format.format(DateFormatter.toDate(date))
      }
      val filterStr = filter.toFilteringStr()
      fetchLocalParkingLots(
        entryTimeStr,
        filterStr,
        null, null,
        southWest.latitude, southWest.longitude,
        northEast.latitude, northEast.longitude,
        gpsPoint.latitude,
        gpsPoint.longitude,
      )
    }
  }

  inner class ParkingListResultHandler(
    private val cont: CancellableContinuation<Boolean>,
    private val withPopup: Boolean
  ) {
    suspend operator fun invoke(logs: List<InOutLog>) {
      // Clear before the empty check so an empty result leaves no stale logs.
      onsiteInOutLogs.clear()
      if (logs.isEmpty()) {
        // Every path resumes the continuation exactly once; an empty list still counts as success.
        cont.resume(true); return
      }
      logs.forEach {
        onsiteInOutLogs.add(it)
      }

      if (withPopup) {
        updateUiEvent(UiEvent.ShowOnsitePopup)
      }
      cont.resume(true)
    }
  }

  inner class ServerErrorHandler {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      // Unlike the other error handlers, this one also hides the progress indicator.
      hideProgressOneMinuteWithTimeout()
      showApiErrorByErrorCode(
        desc = err.message,
        errorCode = (err as? VerticalApiException.ServerErrException)?.errorCode
      )
      return true
    }
  }

  inner class GarriVexWaitingAction(private val seasonItem: ParkingLot.SeasonItem) {
    suspend operator fun invoke() {
      showProgress()
      val res = garriVexRepository.postGarriVexWaiting(
        parkingLotId = seasonItem.parkingLotId,
        garriVexId = seasonItem.id
      )
      ApiResultHandler.handleApi(
        res,
        ApplyParkingLotSelection(seasonItem)::invoke,
        ShowApiErrorHandler()::invoke,
        ApiErrorDisplayHandler()::invoke
      )
      hideProgress()
    }
  }

  inner class ApiErrorDisplayHandler {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      showApiErrorByErrorCode(
        desc = err.message,
        errorCode = (err as? VerticalApiException.ServerErrException)?.errorCode
      )
      return true
    }
  }

  inner class ApplyParkingLotSelection(private val requestedItem: ParkingLot.SeasonItem) {
    suspend operator fun invoke(waiting: GarriVexWaiting) {
      (selectedMarkerState.value as? ParkingSelection.RecommendSelection)?.parkingLot?.let {
        updateParkingLot(it)
        launchGarriVexWaiting(requestedItem, true, waiting)
      }
    }
  }

  inner class ShowApiErrorHandler {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      showApiErrorByErrorCode(
        desc = err.message,
        errorCode = (err as? VerticalApiException.ServerErrException)?.errorCode
      )
      return true
    }
  }

  class ResumeFalseOnErrorHandler(private val cont: CancellableContinuation<Boolean>) {
    suspend operator fun invoke(err: VerticalApiException): Boolean {
      // False tells the awaiting caller the fetch failed.
      cont.resume(false);
      return true
    }
  }
}
