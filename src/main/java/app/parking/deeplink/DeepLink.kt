package app.parking.deeplink

import android.os.Parcelable
import app.config.server.GeoPoint
import app.parking.filter.PassType
import kotlinx.parcelize.Parcelize

/**
 * A parking deep link, mapped from the link's Destination2 and handed to parking home in its
 * arguments. carNumber holds the link's ref.
 */
sealed class DeepLink : Parcelable {
    abstract val carNumber: String?

    /** The ref the link came with, passed on to the booking and detail screens. */
    val ref: String?
        get() = carNumber

    @Parcelize
    data class DeepHomeLink(override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepDestinationNameLink(
        val destName: String,
        val type: PassType?,
        val date: String?,
        override val carNumber: String?,
    ) : DeepLink() {
        companion object {
            fun from(keyword: String, type: PassType?, date: String?) =
                DeepDestinationNameLink(keyword, type, date, null)
        }
    }

    @Parcelize
    data class DeepDestinationLink(
        val destLat: Double?,
        val destLng: Double?,
        val destName: String?,
        val type: PassType?,
        val date: String?,
        override val carNumber: String?,
    ) : DeepLink() {
        companion object {
            fun from(wgs84: GeoPoint?, destName: String?, type: PassType?, date: String?) =
                DeepDestinationLink(wgs84?.latitude, wgs84?.longitude, destName, type, date, null)
        }
    }

    @Parcelize
    data class DeepParkingLotLink(val id: String?, override val carNumber: String?) : DeepLink()

    /** Opens pass registration for the car the link names. */
    @Parcelize
    data class CarSelected(override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepPassInfoLink(override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepPassBottomSheetLink(override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepPlaceLink(
        val id: String,
        val type: String,
        val packageId: String?,
        override val carNumber: String?,
    ) : DeepLink()

    @Parcelize
    data class DeepPackageLink(
        val packageId: String,
        val productCode: String,
        override val carNumber: String?,
    ) : DeepLink()

    @Parcelize
    data class DeepGarriVexLink(override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepTokenLink(val token: String, override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepPickLink(val pickId: String, override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepWaitingListLink(override val carNumber: String?) : DeepLink()

    @Parcelize
    data class DeepTokenRefLink(val token: String, override val carNumber: String?) : DeepLink()
}
