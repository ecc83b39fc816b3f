/*
 * Hosts a Compose PIN check screen and turns its outcome into an activity result. Its fail, cancel
 * and success callbacks each call finishWithResult, which ends the host activity. The verify view
 * model's loading flag drives a progress dialog.
 */
package app.pin.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.identity2.PinResult
import app.pin.PinViewModel
import app.resources.provider.toast
import app.resources2.StringIds
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import compose.createDecacornComposeView

class VerifyFragment : BaseFragment(), MavericksView {


    /**
     * Activity-scoped, so fragments in the same activity share this instance, unlike the
     * fragment-scoped verify model below.
     */
    private val pinViewModel by activityViewModel(PinViewModel::class)
    private val verifyViewModel by fragmentViewModel(VerifyPinViewModel::class)

    companion object {
        fun newInstance() = VerifyFragment()
    }

    /**
     * The PinResult is returned under the "data" extra; every caller here omits resultCode, so
     * failure and cancel also report RESULT_OK.
     */
    fun finishWithResult(result: PinResult, resultCode: Int = Activity.RESULT_OK) {
        requireActivity().apply {
            setResult(resultCode, Intent().apply {
                putExtra("data", result)
            })
            finish()
        }
    }


    /**
     * Mavericks calls this on each verify state change, so the dialog tracks isLoading.
     */
    override fun invalidate() {
        withState(verifyViewModel) {
            if (it.isLoading) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return createDecacornComposeView {
            // Success shows a toast before finishing, since finish ends the screen.
            VerifyScreen(onFail = {
                finishWithResult(PinResult.Failure(it))
            }, onCanceled = {
                finishWithResult(PinResult.Cancel)
            }, onSuccess = {
                requireContext().toast(StringIds.pin_setting_success_msg)
                finishWithResult(PinResult.Success)
            }, pinViewModel, verifyViewModel)
        }.apply {
            // Block screenshots and screen recording while the PIN is shown
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
