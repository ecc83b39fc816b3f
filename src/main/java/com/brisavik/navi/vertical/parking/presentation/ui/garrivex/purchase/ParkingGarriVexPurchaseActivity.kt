/*
 * Runs the season-pass purchase flow: it reads the package id, vertical code and optional source
 * page from the launching intent, hands them to the ViewModel and renders the Compose route. The
 * route calls back into pinCheck, which opens the payment PIN screen through pinLauncher, and only
 * a successful PIN result triggers the purchase. The launcher is registered as a field, so it
 * already exists before the activity is started.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.purchase

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.bootstrap.AppHolder
import app.coupon.PaymentResult
import app.coupon.PaymentType
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseActivity
import app.design.typography.TDesignTheme
import parking.log.ParkingLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import page.PageInfo
import app.toast.updateStatusBarTransparent
import app.parking.purchase.ParkingPurchaseViewModel
import app.parking.purchase.ParkingGarriVexPurchaseScreenRoute as ParkingSeasonTicketPurchaseScreenRoute

/** 정기권 구매 (Compose). [newInstance] 로 extras 와 함께 시작한다. */
class ParkingGarriVexPurchaseActivity : ParkingBaseActivity() {
    override val viewModel: ParkingPurchaseViewModel by viewModel()

    /** PIN 화면의 결과를 [onPinResult] 로 전달한다. */
    private val pinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPinResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras there is no page info and no package id either, so loadInitData below
        // will finish the activity.
        intent.extras?.let {
            // API 33 and above use the class-typed getParcelable, and older versions fall back to
            // the untyped generic call; a missing page leaves the ViewModel's from-page unset.
            val pageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("poi_detail_input_from_page", PageInfo::class.java)
            } else {
                it.getParcelable<PageInfo>("poi_detail_input_from_page")
            }
            if (pageInfo != null) {
                viewModel.setFromPage(pageInfo)
            }
        }
        initUi()
        loadInitData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after onCreate, so the unpaid check and last
        // selected car are refreshed again after returning from the PIN screen or other screens.
        viewModel.checkUnpaid()
        viewModel.fetchLastSelectedCar()
    }

    private fun loadInitData() {
        val packageId = intent.getStringExtra("packageId")
        val code = intent.getStringExtra("verticalCode")
        // Both extras are required; if either is missing the screen closes without fetching
        // anything.
        if (packageId != null && code != null) {
            viewModel.fetchInitData(packageId, code)
        } else {
            finish()
        }
    }

    private fun initUi() {
        updateStatusBarTransparent()

        setCompose {
            TDesignTheme {
                ParkingSeasonTicketPurchaseScreenRoute(
                    viewModel = viewModel,
                    pinCheck = ::pinCheck
                )
            }
        }
    }

    private fun pinCheck(providerType: PaymentType?) {
        ParkingLogger.w("pinCheck providerType:$providerType")
        // A null provider type returns before any intent is built, so nothing is launched; the PIN
        // screen is skippable for every provider except TPOINT.
        val pinIntent = AppHolder.delegate.payment.getPinScreenIntent(
            this,
            providerType ?: return,
            isSkippable = providerType != PaymentType.TPOINT
        )
        pinLauncher.launch(pinIntent)
    }

    private fun onPinResult(result: ActivityResult) {
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        ParkingLogger.w("pinResultLauncher pinResult:$pinResult")
        // Any other converted result leaves the purchase untriggered, and the user stays on the
        // purchase screen.
        if (pinResult == PaymentResult.Success) {
            viewModel.purchaseGarriVex()
        }
    }

    companion object {
        fun newInstance(
            context: Context,
            packageId: String,
            verticalCode: String,
            fromPage: PageInfo?
        ): Intent = Intent(context, ParkingGarriVexPurchaseActivity::class.java).apply {
            // These keys must match the ones read in onCreate and loadInitData; fromPage may be
            // null, which onCreate treats the same as absent.
            putExtra("packageId", packageId)
            putExtra("verticalCode", verticalCode)
            putExtra("poi_detail_input_from_page", fromPage)
        }
    }
}
