/*
 * Shows the bill screen in Compose and runs a PIN check before payment. The view model is built
 * from the launching intent's extras, which newInstance fills with a token and an optional ref.
 * The screen route calls pinCheck with a payment type, and pinCheck starts the PIN screen through
 * pinLauncher. onPinResult then converts the result and asks the view model to post the payment
 * only on success.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.bills

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.bootstrap.AppHolder
import app.design.typography.TDesignTheme
import app.navigation2.ColorResources
import app.toast.applyStatusBarColor
import app.coupon.PaymentResult
import app.coupon.PaymentType
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import parking.log.ParkingLogger
import parking.garrivex.bills.ParkingGarriVexBillsScreenRoute
import parking.garrivex.bills.GarriVexBillViewModel

class ParkingGarriVexBillsActivity : ParkingBaseActivity() {
    /**
     * This is registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; every result is passed to onPinResult.
     */
    private val pinLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPinResult)

    /**
     * The whole extras bundle is handed over; it is null when the intent carries no extras.
     */
    override val viewModel: GarriVexBillViewModel by viewModel {
        parametersOf(intent?.extras)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUi()
    }

    private fun initUi() {
        setCompose {
            TDesignTheme {
                ParkingGarriVexBillsScreenRoute(
                    viewModel = viewModel,
                    pinCheck = ::pinCheck
                )
            }
        }
    }

    private fun onPinResult(pinResult: ActivityResult) {
        val pinScreenResult = AppHolder.delegate.payment.convertPinScreenResult(pinResult.data)
        ParkingLogger.w("pinResultLauncher pinResult:${pinScreenResult}")
        // Any converted result other than PaymentResult.Success only gets logged, and no payment
        // is posted.
        if (pinScreenResult == PaymentResult.Success) {
            viewModel.postPayment()
        }
    }

    fun pinCheck(providerType: PaymentType) {
        ParkingLogger.w("pinCheck providerType:${providerType}")
        // The PIN screen may be skipped for every provider except TPOINT.
        val payIntent = AppHolder.delegate.payment.getPinScreenIntent(
            context = this, providerType = providerType,
            isSkippable = providerType != PaymentType.TPOINT
        )
        pinLauncher.launch(payIntent)
    }

    override fun setupStatusBar() {
        window.applyStatusBarColor(ContextCompat.getColor(this, ColorResources.white), true)
    }

    companion object {
        private const val BUNDLE_KEY_TOKEN = "key_season_ticket_bill_token"
        private const val BUNDLE_KEY_REF = "key_season_ticket_bill_ref"

        fun newInstance(context: Context, token: String, ref: String?): Intent {
            return Intent(context, ParkingGarriVexBillsActivity::class.java).apply {
                putExtra(BUNDLE_KEY_TOKEN, token)
                // A null ref is not written, so the extra is absent rather than stored as null.
                ref?.let { putExtra(BUNDLE_KEY_REF, it) }
            }
        }
    }
}
