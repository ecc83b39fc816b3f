/*
 * Hosts a Compose billing screen in a fragment and turns its outcome into a result for the host
 * activity. The screen's cancel, success and fail callbacks each become a PinResult, which is put
 * under the "data" extra before the activity finishes. While the screen runs, invalidate shows or
 * dismisses a progress dialog based on the billing view model's loading flag. newInstance packs
 * the payment method and skip flag into Mavericks arguments, which args reads back.
 */
package dorrelix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.identity2.PaymentMethod
import app.identity2.PinResult
import app.pin.PinViewModel
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.args
import com.airbnb.mvrx.asMavericksArgs
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import compose.createDecacornComposeView
import logging.AnalyticsAdapter
import org.koin.android.ext.android.inject
import app.koin2.KoinAware

class BillingFragment : BaseFragment(), MavericksView, KoinAware {

    private val args by args<BillingArgs>()
    /**
     * Activity-scoped, so any other fragment of the same activity shares this instance;
     * billingViewModel lives only as long as this fragment.
     */
    private val pinViewModel: PinViewModel by activityViewModel()
    private val billingViewModel: PinEntryViewModel by fragmentViewModel()
    private val tracker: AnalyticsAdapter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createDecacornComposeView {
        // setSecure sets FLAG_SECURE on the activity window, blocking screenshots and screen
        // recording until clearSecure clears it.
        BillingScreen(
            setSecure = { requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE) },
            clearSecure = { requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) },
            onCanceled = { finishWithResult(PinResult.Cancel) },
            onSuccess = { finishWithResult(PinResult.Success) },
            onFail = { finishWithResult(PinResult.Failure(it)) },
            pinViewModel = pinViewModel,
            billingViewModel = billingViewModel,
            analyticsAdapter = tracker,
            canSetEasyPay = args.isSkippable,
        )
    }

    /**
     * Mavericks calls this on each state change, so the dialog follows isLoading.
     */
    override fun invalidate() = withState(billingViewModel) {
        when {
            it.isLoading -> showProgressDialog()
            else -> dismissProgressDialog()
        }
    }

    /**
     * resultCode stays RESULT_OK for Cancel and Failure too, so callers must read the PinResult
     * extra to tell outcomes apart.
     */
    private fun finishWithResult(result: PinResult, resultCode: Int = Activity.RESULT_OK) {
        requireActivity().setResult(
            resultCode,
            Intent().apply { putExtra("data", result) }
        )
        requireActivity().finish()
    }

    companion object {
        /**
         * isSkippable defaults to false and reaches the screen as canSetEasyPay.
         */
        fun newInstance(pinPaymentMethod: PaymentMethod, isSkippable: Boolean = false) = BillingFragment().apply {
            arguments = BillingArgs(pinPaymentMethod, isSkippable).asMavericksArgs()
        }
    }
}
