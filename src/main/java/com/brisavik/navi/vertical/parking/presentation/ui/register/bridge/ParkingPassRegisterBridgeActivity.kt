package com.brisavik.navi.vertical.parking.presentation.ui.register.bridge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds the entry points of the pass registration screen: the page it was opened from, passed as
 * its FROM_PAGE extra.
 */
class ParkingPassRegisterBridgeActivity {
    object BridgeEntryPoints {
        sealed class FromPage : Parcelable {
            /** From a place's detail; the place's id and name. */
            @Parcelize
            data class Poi(val id: String?, val name: String?) : FromPage()

            /** From a place known by name only. */
            @Parcelize
            data class PoiName(val name: String?) : FromPage()

            /** From the on-site popup of a parking lot. */
            @Parcelize
            data object OnSite : FromPage()

            /** Managing a registered pass. */
            @Parcelize
            data class Manage(val ref: String? = null) : FromPage()

            /** A registered pass whose payment needs attention. */
            @Parcelize
            data class PaymentWarning(val ref: String? = null) : FromPage()
        }
    }
}
