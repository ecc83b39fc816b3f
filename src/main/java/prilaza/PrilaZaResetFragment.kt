/*
 * Hosts a Compose reset screen in a fragment and turns its outcome into the activity's result. The
 * caller packs a PinType.PrilaZaReset through newInstance, and the args delegate reads it back to
 * supply familyId. The PIN view model is shared at activity scope, while the reset view model
 * belongs to this fragment. The screen's failure and cancel callbacks both go through
 * finishWithResult, which ends the activity.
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
import app.pin.PinViewModel
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.args
import com.airbnb.mvrx.asMavericksArgs
import com.airbnb.mvrx.fragmentViewModel
import compose.createDecacornComposeView

class PrilaZaResetFragment : BaseFragment(), MavericksView {

    private val pinViewModel: PinViewModel by activityViewModel()
    private val prilaZaResetViewModel: PrilaZaResetViewModel by fragmentViewModel()
    private val args: PinType.PrilaZaReset by args()

    companion object {
        // Build through this so the args delegate can find its arguments.
        fun newInstance(args: PinType.PrilaZaReset): PrilaZaResetFragment {
            val fragment = PrilaZaResetFragment()
            fragment.arguments = args.asMavericksArgs()
            return fragment
        }
    }

    /**
     * resultCode stays RESULT_OK for both Failure and Cancel, so the caller must tell them apart
     * by the PinResult under "data".
     */
    private fun finishWithResult(result: app.identity2.PinResult, resultCode: Int = Activity.RESULT_OK) {
        requireActivity().setResult(resultCode, Intent().apply { putExtra("data", result) })
        requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createDecacornComposeView {
            PrilaZaResetScreen(
                pinViewModel = pinViewModel,
                onFail = { finishWithResult(PinResult.Failure(it)) },
                prilaZaResetViewModel = prilaZaResetViewModel,
                familyId = args.familyId,
                onCanceled = { finishWithResult(PinResult.Cancel) }
            )
        }
    }

    /**
     * Empty, so Mavericks state changes trigger nothing here.
     */
    override fun invalidate() {

    }
}
