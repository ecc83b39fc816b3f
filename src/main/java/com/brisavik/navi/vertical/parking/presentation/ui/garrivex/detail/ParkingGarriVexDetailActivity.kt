/*
 * Shows the detail screen for a parking pass or season ticket and runs PIN confirmation before a
 * payment change. onCreate reads a token, an optional ref and an optional origin PageInfo from the
 * intent, asks the view model to load data, and hosts the Compose route. When the route picks a
 * payment, pinCheck stores it and launches the PIN screen. onPinResult then passes the stored info
 * to the view model on success, or discards it. Back presses become a Finish event that carries
 * fromPage.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.bootstrap.AppHolder
import app.design.ColorRes
import app.design.typography.TDesignTheme
import page.PageInfo
import app.toast.applyStatusBarColor
import app.coupon.PaymentResult
import app.coupon.PaymentType
import app.coupon.VerticalPaymentInfo
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import parking.log.ParkingLogger

/**
 * 주차권/정기권 상세 Activity
 */
class ParkingGarriVexDetailActivity : ParkingBaseActivity() {
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * result API requires; results are delivered to onPinResult.
     */
    private val pinResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPinResult)
    /**
     * Carries the chosen payment across the PIN screen round trip; pinCheck sets it and
     * onPinResult reads or clears it.
     */
    private var pendingPaymentInfo: VerticalPaymentInfo? = null

    override val viewModel: GarriVexDetailViewModel by viewModel()

    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.updateUiEvent(GarriVexDetailViewModel.UiEvent.Finish(viewModel.fromPage))
            }
        }

    override fun setupStatusBar() {
        window.applyStatusBarColor(
            ContextCompat.getColor(this, ColorRes.white),
            true,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the typed getParcelable overload, so older versions fall back to the
        // deprecated untyped call with the same key.
        intent.extras?.let { pageInfo ->
            val from =
                if (Build.VERSION.SDK_INT >= 33) {
                    pageInfo.getParcelable("poi_detail_input_from_page", PageInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    pageInfo.getParcelable<PageInfo>("poi_detail_input_from_page")
                }
            from?.let { viewModel.fromPage = it }
        }

        val token = intent.getStringExtra(KEY_SEASON_TICKET_TOKEN)
        // With no token, no data is fetched, though the Compose UI is still set up below.
        token?.also {
            viewModel.fetchInitData(token, intent.getStringExtra("key_season_ticket_detail_ref"))
        }
        initUI()
    }

    override fun onPause() {
        super.onPause()
        // Together with the re-add in onResume, this keeps the callback attached only while the
        // activity is in the foreground.
        backPressCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    private fun initUI() =
        setCompose {
            TDesignTheme {
                ParkingGarriVexDetailScreenRoute(
                    viewModel,
                    ::pinCheck,
                )
            }
        }

    private fun pinCheck(selectedPaymentInfo: VerticalPaymentInfo) {
        // A payment with no method type launches nothing and leaves any earlier pendingPaymentInfo
        // untouched.
        val providerType = selectedPaymentInfo.paymentMethod()?.type ?: return
        ParkingLogger.w("pinCheck providerType:$providerType")

        pendingPaymentInfo = selectedPaymentInfo

        // isSkippable is false only for TPOINT.
        val pinScreenIntent =
            AppHolder.delegate.payment.getPinScreenIntent(
                this,
                providerType,
                isSkippable = providerType != PaymentType.TPOINT,
            )
        pinResultLauncher.launch(pinScreenIntent)
    }

    private fun onPinResult(result: ActivityResult) {
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        ParkingLogger.w("pinResultLauncher pinResult:$pinResult")
        if (pinResult == PaymentResult.Success) {
            // On success the stored info is used but not cleared, so a later failed PIN attempt is
            // what resets it.
            val paymentInfo = pendingPaymentInfo ?: return
            viewModel.updatePayment(paymentInfo)
        } else {
            pendingPaymentInfo = null
        }
    }

    companion object {
        const val KEY_SEASON_TICKET_TOKEN = "season_ticket_token"

        /**
         * These extra keys must match the ones onCreate reads; ref and fromPage are added only
         * when non-null.
         */
        fun newInstance(
            context: Context,
            token: String,
            ref: String? = null,
            fromPage: PageInfo? = null,
        ): Intent =
            Intent(context, ParkingGarriVexDetailActivity::class.java).apply {
                putExtra(KEY_SEASON_TICKET_TOKEN, token)
                fromPage?.also { page -> putExtra("poi_detail_input_from_page", page) }
                ref?.let {putExtra("key_season_ticket_detail_ref", it)}
            }
    }
}
