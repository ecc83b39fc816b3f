/*
 * Hosts the PIN setup screen in a Compose view and turns its outcome into an activity result. The
 * screen reports success, failure or cancel through callbacks. On success, the screen either hands
 * a follow-up PIN type to the activity-scoped PinViewModel or finishes. Failure and cancel always
 * finish with a PinResult in the "data" extra. The fragment-scoped view model's loading flag shows
 * or hides a progress dialog through invalidate.
 */
package pin.setting

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import app.identity2.PinResult
import app.identity2.PinType
import app.koin2.KoinAware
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

internal class PinSettingFragment : BaseFragment(), MavericksView, KoinAware {
    private val pinViewModel: PinViewModel by activityViewModel()
    private val pinSettingViewModel: PinSettingViewModel by fragmentViewModel()
    private val args: PinSettingArgs by args()
    private val dependency: AnalyticsAdapter by inject()

    companion object {
        // Both arguments are optional; without onSuccessPinType, a successful setup ends the
        // activity instead of switching to another PIN type.
        fun newInstance(hashId: String? = null, onSuccessPinType: PinType? = null) = PinSettingFragment().apply {
            arguments = PinSettingArgs(hashId, onSuccessPinType).asMavericksArgs()
        }
    }

    /**
     * Needs the fragment attached, since requireActivity throws otherwise; the result travels
     * under the "data" key, then the host activity closes.
     */
    fun finishWithResult(result: PinResult, resultCode: Int = RESULT_OK) {
        requireActivity().setResult(
            resultCode,
            Intent().apply { putExtra("data", result) }
        )
        requireActivity().finish()
    }

    override fun invalidate(): Unit = withState(pinSettingViewModel) { state ->
        if (state.isLoading) showProgressDialog() else dismissProgressDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createDecacornComposeView {
            PinSettingScreen(
                onSuccess = {
                    val onSuccessPinType = args.onSuccessPinType
                    if (onSuccessPinType != null) {
                        // Does not finish here; the activity-scoped view model, shared with the
                        // host, moves on to the given PIN type.
                        pinViewModel.setPinType(onSuccessPinType)
                    } else {
                        finishWithResult(PinResult.Success)
                    }
                },
                onFail = { cause ->
                    finishWithResult(PinResult.Failure(cause))
                },
                onCanceled = {
                    finishWithResult(PinResult.Cancel)
                },
                pinSettingViewModel = pinSettingViewModel,
                analyticsAdapter = dependency,
            )
        }
        // The secure flag applies to the whole activity window, so screenshots and screen
        // recording are blocked beyond this fragment's own view.
        requireActivity().window.setFlags(FLAG_SECURE, FLAG_SECURE)
        return view
    }
}
