package app.place

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kind of place a composite page shows; name is the vertical code the server uses.
 */
@Parcelize
sealed class PlaceType(val name: String) : Parcelable {
    @Parcelize
    data object Parking : PlaceType("PARKING")

    @Parcelize
    data object Valet : PlaceType("VALET")

    @Parcelize
    data object CarElectro : PlaceType("CAR_ELECTRO")

    companion object {
        /**
         * The place type of a vertical code, or null for a code with none.
         */
        fun get(name: String?): PlaceType? = listOf(Parking, Valet, CarElectro).firstOrNull { it.name == name }
    }
}
