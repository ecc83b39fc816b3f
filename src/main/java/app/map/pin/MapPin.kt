/*
 * Defines a closed set of map pin kinds. Each pin pairs a trip with a location, a distance value,
 * a selection flag, an icon resource and a fixed level, and moving a pin always yields a new copy
 * rather than changing the old one. Pins whose location comes from a nested CCTV or road event
 * object rebuild that nested object, so the derived location stays in step with its source.
 */
package app.map.pin

import app.guidance.NPPoiCCTV as PoiCctvInfo
import app.guidance.image.PinBase
import app.guidance.model.RoadEvent
import app.navigation6.NPLocation
import app.route2.NPTrip
import app.route2.NppPoi
import drive.viewmodel.DrawableIds

sealed class MapPin : PinBase() {
    data class CarPin(
        override val id: String,
        override val trip: NPTrip,
        override val npLocation: NPLocation,
        override val displayDistFromS: Int,
        override val isSelected: Boolean,
        override val iconRes: Int,
    ) : MapPin() {
        /**
         * Fixed per kind: car 10, via 5, road event 4, CCTV 3.
         */
        override val level: Float = 10f

        override fun updateLocation(location: NPLocation): MapPin {
            return this.copy(npLocation = location)
        }
    }

    data class CctvPin(
        override val id: String,
        override val trip: NPTrip,
        val cctv: PoiCctvInfo,
        override val displayDistFromS: Int,
        override val isSelected: Boolean,
    ) : MapPin() {
        /**
         * Recomputed by every copy from isSelected, so copy(isSelected = true) switches to the
         * selected icon with no extra step.
         */
        override val iconRes: Int = if (isSelected) DrawableIds.pin_cctv_selected else DrawableIds.pin_cctv
        /**
         * Being a body property, this is left out of equals and copy and is always read back from
         * cctv.
         */
        override val npLocation: NPLocation = cctv.aroundInfo.location
        override val level: Float = 3f

        override fun updateLocation(location: NPLocation): MapPin {
            // Rebuilds the nested location through aroundInfo, because npLocation is derived and
            // cannot be passed to copy.
            return this.copy(cctv = cctv.copy(aroundInfo = cctv.aroundInfo.copy(location = location)))
        }
    }

    data class ViaPin(
        override val id: String,
        override val trip: NPTrip,
        override val npLocation: NPLocation,
        override val displayDistFromS: Int,
        val name: String,
        val address: String,
        override val isSelected: Boolean,
        val order: Int, // 경유지 순서
        val nppoi: NppPoi,
    ) : MapPin() {
        override val iconRes: Int = DrawableIds.pin_stopover
        override val level: Float = 5f

        override fun updateLocation(location: NPLocation): MapPin {
            return this.copy(npLocation = location)
        }
    }

    data class RoadEventPin(
        override val id: String,
        override val trip: NPTrip,
        val roadEvent: RoadEvent,
        override val displayDistFromS: Int,
        override val isSelected: Boolean,
        override val iconRes: Int = DrawableIds.pin_notice01,
    ) : MapPin() {
        override val npLocation: NPLocation = roadEvent.location
        override val level: Float = 4f

        override fun updateLocation(location: NPLocation): MapPin {
            // Goes through roadEvent, since npLocation is read from it at construction.
            return this.copy(roadEvent = roadEvent.copy(location = location))
        }
    }

    // ---- MULTI ROUTE ----

    data class MultiRoute(
        val trip: NPTrip,
        val npLocation: NPLocation,
        val displayDistFromS: Int,
    )

    abstract val iconRes: Int
    abstract val id: String
    abstract val level: Float
    /**
     * Each implementation returns a new pin of the same kind and leaves the receiver unchanged.
     */
    abstract fun updateLocation(location: NPLocation): MapPin
    abstract val isSelected: Boolean
}
