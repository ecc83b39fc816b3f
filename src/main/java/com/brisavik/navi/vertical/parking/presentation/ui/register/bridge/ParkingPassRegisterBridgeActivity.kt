package com.brisavik.navi.vertical.parking.presentation.ui.register.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.brisavik.navi.vertical.parking.presentation.ui.register.ParkingPassRegisterActivity
import kotlinx.parcelize.Parcelize

/**
 * Opened by the composite place pages to register a parking pass for a place: it hands the place
 * (katec x/y, name, address) and the page it came from on to ParkingPassRegisterActivity, and
 * closes. BridgeEntryPoints.FromPage is the page the registration was opened from, passed as the
 * FROM_PAGE extra.
 */
class ParkingPassRegisterBridgeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fromPage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ParkingPassRegisterActivity.FROM_PAGE, BridgeEntryPoints.FromPage::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(ParkingPassRegisterActivity.FROM_PAGE) as? BridgeEntryPoints.FromPage
        }
        val katecX = intent.getIntExtra("katecX", -1)
        val katecY = intent.getIntExtra("katecY", -1)
        val name = intent.getStringExtra("name")
        if (katecX != -1 && katecY != -1 && name != null) {
            startActivity(
                ParkingPassRegisterActivity.newInstanceFromBridge(
                    this,
                    katecX,
                    katecY,
                    name,
                    intent.getStringExtra("address"),
                    fromPage ?: BridgeEntryPoints.FromPage.FromPoiDetail(null, null),
                )
            )
        }
        finish()
    }

    object BridgeEntryPoints {
        /** Every entry carries the place it was opened for, when there is one. */
        sealed class FromPage : Parcelable {
            abstract val poiId: String?
            abstract val poiName: String?

            /** The place's id and name as the custom props of the register page's events. */
            fun toTiaraEventCustomProp(): Map<String, String> = buildMap {
                poiId?.let { put("poi_id", it) }
                poiName?.let { put("poi_name", it) }
            }

            /** The entry the register page was opened from, as event meta. */
            fun toTiaraEventMeta(): Map<String, String> = mapOf(
                "from" to when (this) {
                    is FromPoiDetail -> "poi_detail"
                    is FromHome -> "home"
                    is FromManage -> "manage"
                    is FromPaymentWarning -> "payment_warning"
                }
            )

            /** From a place's detail. */
            @Parcelize
            data class FromPoiDetail(override val poiId: String?, override val poiName: String?) : FromPage()

            /** From the parking home or its on-site popup (carId, inOutLogId, parkingLotId extras). */
            @Parcelize
            data class FromHome(override val poiId: String?, override val poiName: String?) : FromPage()

            /** Managing a registered pass. */
            @Parcelize
            data class FromManage(
                override val poiId: String?,
                override val poiName: String?,
                val ref: String? = null,
            ) : FromPage()

            /** A registered pass whose payment needs attention. */
            @Parcelize
            data class FromPaymentWarning(
                override val poiId: String?,
                override val poiName: String?,
                val isFromDeepLink: Boolean,
                val ref: String? = null,
            ) : FromPage()
        }
    }

    companion object {
        /** The bridge for a place of the composite pages. */
        fun newInstanceFromComposite(
            context: Context,
            katecX: Int,
            katecY: Int,
            name: String,
            address: String?,
            fromPage: BridgeEntryPoints.FromPage,
        ): Intent = Intent(context, ParkingPassRegisterBridgeActivity::class.java).apply {
            putExtra("katecX", katecX)
            putExtra("katecY", katecY)
            putExtra("name", name)
            address?.let { putExtra("address", it) }
            putExtra(ParkingPassRegisterActivity.FROM_PAGE, fromPage)
        }
    }
}
