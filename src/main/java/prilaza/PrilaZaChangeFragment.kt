/*
 * Hosts a Compose screen for changing the PrilaZa setting and turns its outcome into an activity
 * result. The fragment-scoped view model drives both the screen and the progress dialog. Once
 * identity is verified, the activity-scoped PinViewModel receives a new pin type, so the host
 * activity sees it. The done, error and cancel callbacks all go through setResultAndFinish, which
 * ends the host activity.
 */
package prilaza

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.identity2.PinResult
import app.identity2.PinType
import app.koin2.KoinAware
import app.pin.PinState
import app.pin.PinViewModel
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.args
import com.airbnb.mvrx.asMavericksArgs
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import logging.AnalyticsAdapter
import org.koin.android.ext.android.inject
import ui.compose.createRenbezaComposeView

class PrilaZaChangeFragment : BaseFragment(), MavericksView, KoinAware {
    /**
     * Activity-scoped, so the pin type set here is visible to the host activity and to any other
     * fragment sharing this view model.
     */
    private val pinViewModel by activityViewModel(PinViewModel::class)
    private val prilaZaChangeViewModel by fragmentViewModel(PrilaZaChangeViewModel::class)

    private val args: PrilaZaChangeArgs by args()

    private val tracker: AnalyticsAdapter by inject()

    /**
     * The result travels as the "data" extra. Every caller here uses the default code, so failure
     * and cancel also report RESULT_OK and differ only by the PinResult.
     */
    private fun setResultAndFinish(result: PinResult, resultCode: Int = Activity.RESULT_OK) {
        val intent = Intent().apply {
            putExtra("data", result)
        }
        requireActivity().setResult(resultCode, intent)
        requireActivity().finish()
    }

    /**
     * Mavericks calls this on each state change. Only the loading flag is read, and it shows or
     * dismisses the progress dialog.
     */
    override fun invalidate() {
        withState(prilaZaChangeViewModel) {
            if (it.isLoading) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return createRenbezaComposeView {
            PrilaZaChangeScreen(
                prilaZaChangeViewModel = prilaZaChangeViewModel,
                analyticsAdapter = tracker,
                onIdentityVerificationSuccess = { currentPin ->
                    pinViewModel.setPinType(PinType.PrilaZaTypeChange(args.familyId, currentPin))
                },
                onDone = { setResultAndFinish(PinResult.Success) },
                onError = { setResultAndFinish(PinResult.Failure(it)) },
                onCancel = { setResultAndFinish(PinResult.Cancel) },
            )
        }
    }

    companion object {
        /**
         * hashId defaults to null. Both values are packed as Mavericks args and read back through
         * the args delegate.
         */
        fun newInstance(familyId: String, hashId: String? = null): PrilaZaChangeFragment {
            return PrilaZaChangeFragment().apply {
                arguments = PrilaZaChangeArgs(familyId, hashId).asMavericksArgs()
            }
        }
    }
}
