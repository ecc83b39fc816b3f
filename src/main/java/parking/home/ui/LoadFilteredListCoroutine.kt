/*
 * Loads parking lots near a geo point from the current filter, GPS position, an optional UTC
 * request time and a sort string, inside show and hide progress.
 */
package parking.home.ui

import app.parking.filter.FilterState2
import app.bootstrap.AppHolder
import app.config.server.GeoPoint
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import date.DateFormatter
import org.threeten.bp.ZonedDateTime
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

private suspend fun ParkingBaseViewModel.loadFilteredListCoroutine(
    vm: ParkingHomeViewModel,
    geoPoint: GeoPoint
) {
    showProgress()
    // The cast is unchecked, so filterState must hold a FilterState2 or this throws.
    val filter = (vm.filterState.value as FilterState2).filter
    val currentPoint = AppHolder.delegate.location.currentGpsPoint()
    // Season ticket searches are sent without a request time
    val reqTime = filter.takeIf { !it.isGarriVex() }?.let {
        it.date ?: ZonedDateTime.now()
    }?.let {
        // Formats in UTC with a literal Z, so 18:30 at UTC+9 becomes 09:30:00.000Z.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(DateFormatter.toDate(it))
    }
    val sort = filter.sort.toSelectedOption()?.type?.toSortStr()
    vm.loadParkingLots(
        currentPoint = currentPoint,
        geoPoint = geoPoint,
        reqTime = reqTime,
        filters = filter.toFilteringStr(),
        sort = sort,
        minPrice = null,
        maxPrice = null
    )
    hideProgress()
}
