package page

import android.os.Parcelable
import app.place.PlaceType
import kotlinx.parcelize.Parcelize

/**
 * The page a vertical screen was opened from, handed on through intents as fromPage. The first six
 * follow the car's VehicleState.
 */
sealed class PageInfo : Parcelable {
    @Parcelize
    data object Waiting : PageInfo()

    @Parcelize
    data object Idle : PageInfo()

    @Parcelize
    data class Parking(val isFromDeepLink: Boolean, val ref: String? = null) : PageInfo()

    @Parcelize
    data class ValetOrigin(val isFromDeepLink: Boolean) : PageInfo()

    @Parcelize
    data class Electro(val isFromDeepLink: Boolean) : PageInfo()

    @Parcelize
    data object Standby : PageInfo()

    /** Opened from the add-a-product action of a place. */
    @Parcelize
    data class AddAction(val isFromDeepLink: Boolean) : PageInfo()

    // The pages a parking pass purchase is opened from (VerticalServices hands them on as GarriVexEntry).
    @Parcelize
    data object Main : PageInfo()

    @Parcelize
    data object CarOwner : PageInfo()

    @Parcelize
    data class ParkingHome(val isFromDeepLink: Boolean) : PageInfo()

    @Parcelize
    data class ParkingPass(val isFromDeepLink: Boolean) : PageInfo()

    @Parcelize
    data class ParkingDetail(val isFromDeepLink: Boolean) : PageInfo()

    @Parcelize
    data object Setting : PageInfo()

    // The pages a composite place detail is opened from (PoiDetailViewModel names them in its logs).
    @Parcelize
    data object Poi : PageInfo()

    @Parcelize
    data object InUse : PageInfo()

    @Parcelize
    data object MycarElectro : PageInfo()

    @Parcelize
    data object Other : PageInfo()

    @Parcelize
    data object RemainingSpaceList : PageInfo()

    @Parcelize
    data class Referral(val ref: String?) : PageInfo()

    @Parcelize
    data object Booking : PageInfo()

    companion object {
        /** The page of a place type's vertical; Other for none. */
        fun from(placeType: PlaceType?, isFromDeepLink: Boolean): PageInfo = when (placeType) {
            PlaceType.Parking -> Parking(isFromDeepLink)
            PlaceType.Valet -> ValetOrigin(isFromDeepLink)
            PlaceType.CarElectro -> Electro(isFromDeepLink)
            null -> Other
        }
    }
}
