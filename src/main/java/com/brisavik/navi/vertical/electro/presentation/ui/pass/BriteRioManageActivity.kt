/*
 * Hosts the pass management screen and connects its Compose callbacks to dialogs, a payment popup
 * and other activities. A payment change runs in stages: the popup's choice goes to
 * requestPinCheck, which stores the choice and the pass in fields and opens the PIN screen.
 * onPinResult then posts the change to the view model only on success, and clears both fields.
 * Deleting a pass goes through a confirm dialog to the view model. Returning from registration
 * triggers a refetch of pass data.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import app.design.DrawableResources
import app.toast.DialogUtil
import app.electro3.ElectroContext
import app.briterio.BriteRioDetail
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.logging.ElectroLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.coupon.PaymentResult
import app.coupon.PaymentSetupConfig
import app.coupon.PaymentType
import app.coupon.VerticalPaymentInfo
import app.resources6.StringIds
import app.design.typography.TDesignTheme
import app.electro.ui.BriteRioDeleteBottomSheetContent

class BriteRioManageActivity : ElectroBaseActivity() {
    override val viewModel: PassManageViewModel by viewModel()

    /**
     * Set only while the PIN screen is open, and read back in onPinResult.
     */
    private var selectedPass: BriteRioDetail? = null
    private var pendingPaymentInfo: VerticalPaymentInfo? = null

    /**
     * Both launchers are registered during property initialization. This happens before the
     * activity starts, which is when registerForActivityResult must be called.
     */
    private val passRegisterLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRegisterResult(it) }

    private val pinLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPinResult(result = it) }

    // Keeps the chosen payment info and pass until the PIN screen returns.
    private fun requestPinCheck(selectedPaymentInfo: VerticalPaymentInfo, pass: BriteRioDetail) {
        // A payment method with no type cannot choose a PIN screen. In that case nothing is stored
        // and nothing is launched.
        val type = selectedPaymentInfo.paymentMethod()?.type ?: return
        ElectroLogger.w("pinCheck providerType:$type")
        pendingPaymentInfo = selectedPaymentInfo
        selectedPass = pass
        // The PIN screen is skippable for every payment type except TPOINT.
        pinLauncher.launch(
            AppHolder.delegate.payment.getPinScreenIntent(
                this,
                type,
                isSkippable = type != PaymentType.TPOINT,
            )
        )
    }

    private fun onPinResult(result: ActivityResult) {
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        ElectroLogger.w("pinResultLauncher pinResult:$pinResult")
        ElectroLogger.w("pinResultLauncher selectedPass:$selectedPass")
        ElectroLogger.w("pinResultLauncher newPaymentInfo:$pendingPaymentInfo")
        // Any other result skips the change, including a screen closed without a result. The
        // pending fields below are still cleared.
        if (pinResult == PaymentResult.Success) {
            val newPaymentInfo = pendingPaymentInfo ?: return
            val selectedPass = selectedPass ?: return
            viewModel.postChangePayment(
                verticalPaymentInfo = newPaymentInfo,
                briteRio = selectedPass
            )
        }
        // Reached after a failure or after the change is posted. This stops a later PIN result
        // from reusing an old payment or pass.
        pendingPaymentInfo = null
        this.selectedPass = null
    }

    private fun observeUiEvents() {
        viewModel.apply {
            observeCommons(this)

            // On Empty, this screen starts BriteRioMainActivity and then finishes itself, so it
            // does not stay on the back stack.
            passManageUIEvent.observe(this@BriteRioManageActivity, EventObserver {
                when (it) {
                    is PassManageViewModel.PassManageEvent.Empty -> {
                        startActivity(BriteRioMainActivity.newIntent(this@BriteRioManageActivity))
                        finish()
                    }
                }
            })
        }
    }

    private fun showDeletePassDialog(vcardKey: Int) {
        with(DialogUtil) {
            this@BriteRioManageActivity.showConfirmDialog(
                title = getString(StringIds.electro_pass_manage_delete_title),
                iconRes = DrawableResources.navi_ic_48_info,
                content = {
                    BriteRioDeleteBottomSheetContent(
                        onCancel = {
                            DialogUtil.dismissConfirmDialog(this@BriteRioManageActivity)
                        },
                        onDeleteConfirmed = {
                            viewModel.deletePass(vcardKey)
                            DialogUtil.dismissConfirmDialog(this@BriteRioManageActivity)
                        },
                    )
                },
            )
        }
    }

    private fun showPassRegisterActivity() {
        ElectroLogger.w("showPassRegisterActivity")
        passRegisterLauncher.launch(BriteRioRegisterActivity.newIntent(this))
    }

    private fun showPaymentSelectPopup(pass: BriteRioDetail) {
        ElectroLogger.w("showPaymentSelectPopup")
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the lookup is cancelled if the activity is destroyed. The
            // pass's cardKey is offered as the preferred method.
            val result = AppHolder.delegate.payment.getPaymentSet(
                verticalCode = "CAR_ELECTRO",
                preferredPaymentMethodId = pass.cardKey,
                permittedPaymentProviders = ElectroContext.permittedPaymentProviders,
                pointSupport = false,
                calculatorDisplayType = PaymentSetupConfig.CalculatorDisplayType.NO_SHOW,
            )
            val paymentSet = result?.first
            // If the lookup returns null, or a null first element, no popup is shown and the user
            // gets no feedback.
            if (result != null && paymentSet != null) {
                // onSuccess passes the chosen payment info on together with the same pass captured
                // by this call.
                AppHolder.delegate.payment.showPaymentPopupV2(
                    context = this@BriteRioManageActivity,
                    originPrice = 0L,
                    paymentInfo = paymentSet,
                    paymentSetupConfig = result.second,
                    onSuccess = { selectedPaymentInfo ->
                        requestPinCheck(selectedPaymentInfo = selectedPaymentInfo, pass = pass)
                    },
                )
            }
        }
    }

    private fun onRegisterResult(result: ActivityResult) {
        // The result's content is ignored. Pass data is refetched whether registration completed
        // or was cancelled.
        viewModel.fetchPassData()
    }

    private fun initUI() {
        setComposeContent {
            TDesignTheme {
                // Each click callback is routed to an activity method; the route receives the view
                // model directly.
                BriteRioManageRoute(
                    viewModel = viewModel,
                    clickPayment = { showPaymentSelectPopup(it) },
                    clickDelete = { showDeletePassDialog(it) },
                    clickPassRegister = { showPassRegisterActivity() },
                    finish = { finish() },
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set before the view model events are observed.
        initUI()
        observeUiEvents()
    }

    companion object {
        /**
         * The intent carries no extras.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, BriteRioManageActivity::class.java)
    }
}
