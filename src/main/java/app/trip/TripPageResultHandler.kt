/*
 * Turns the Bundle returned by a search page into a trip change. It reads a PlaceInfo and converts
 * it to a POI. It then applies the POI through addOrSetPoi to the slot chosen by the button type
 * and position. Finally, it checks the updated trip for duplicates before reporting it.
 */
package app.trip

import android.os.Build
import android.os.Bundle
import app.guide.DestinationButtonType
import app.place.PlaceInfo
import app.route.filter.checkDuplicated
import app.route2.NppPoi
import app.route4.TripData
import com.brisavik.navi.home.util.toNPPoi
import org.koin.core.component.KoinComponent

class TripPageResultHandler : KoinComponent {
    suspend fun handlePageResult(
        tripData: TripData?,
        pageType: DestinationButtonType,
        pageResponse: Bundle?,
        position: Int,
        onDuplicated: () -> Unit,
        onNotChanged: () -> Unit,
        onComplete: (TripData) -> Unit
    ) {
        if (tripData == null) {
            return
        }
        // A missing bundle is reported as not changed, whereas a null trip returns silently.
        if (pageResponse == null) {
            onNotChanged()
            return
        }

        // API 33 and later use the typed getParcelable overload. Older versions use the deprecated
        // untyped overload with a safe cast, so a value of the wrong type yields null.
        val placeInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pageResponse.getParcelable(
                    PlaceInfo::class.java.name,
                    PlaceInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                pageResponse.getParcelable(PlaceInfo::class.java.name)
                        as? PlaceInfo
            }

        // If no PlaceInfo is stored under its class-name key, the method returns without calling
        // any callback.
        when (placeInfo) {
            null -> {
                return
            }
            else -> {
                val poi = placeInfo.toNPPoi()
                val newTrip = addOrSetPoi(tripData, position, poi, pageType)
                // The duplicate check runs on the already updated trip at the given position.
                if (checkDuplicated(poi, position, newTrip.tripItemList)) {
                    onDuplicated()
                } else {
                    onComplete(newTrip)
                }
            }
        }
    }

    suspend fun addOrSetPoi(
        tripData: TripData,
        position: Int,
        nppoi: NppPoi,
        pageType: DestinationButtonType
    ): TripData =
        when (pageType) {
            DestinationButtonType.CHANGE_START_POINT -> {
                tripData.updateStart(nppoi)
            }

            DestinationButtonType.ADD_WAY_POINT -> {
                tripData.addVia(nppoi)
            }

            DestinationButtonType.CHANGE_WAY_POINT -> {
                // Position selects which via slot to replace; for example, 2 calls updateVia2, and
                // anything outside 1 to 3 throws.
                when (position) {
                    1 -> tripData.updateVia1(nppoi)
                    2 -> tripData.updateVia2(nppoi)
                    3 -> tripData.updateVia3(nppoi)
                    else -> throw Exception("via > 3")
                }
            }

            DestinationButtonType.CHANGE_END_POINT -> {
                tripData.updateEnd(nppoi)
            }

            else -> {
                throw Exception("not handle SearchPageType")
            }
        }
}
