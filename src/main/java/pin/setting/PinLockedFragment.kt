/*
 * Shows the locked-PIN Compose screen and turns its failure or cancel callbacks into an activity
 * result that closes the host activity. The PIN view model is shared across the activity, while
 * the locked-state view model belongs to this fragment alone.
 */
package pin.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.identity2.PinResult
import app.pin.PinViewModel
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.fragmentViewModel
import compose.createDecacornComposeView

internal class PinLockedFragment : BaseFragment(), MavericksView {

    private val pinViewModel by activityViewModel(PinViewModel::class)
    private val pinLockedViewModel by fragmentViewModel(PinLockedViewModel::class)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createDecacornComposeView {
            PinLockedScreen(
                pinViewModel = pinViewModel,
                pinLockedViewModel = pinLockedViewModel,
                onFail = { finishWithResult(PinResult.Failure(it)) },
                onCanceled = {
                    finishWithResult(PinResult.Cancel)
                }
            )
        }
    }

    /**
     * Both callers keep the default code, so even a cancel returns RESULT_OK and callers must tell
     * outcomes apart by the PinResult.
     */
    private fun finishWithResult(result: PinResult, resultCode: Int = Activity.RESULT_OK) {
        // The result is stored under the "data" extra, which callers read to get the PinResult.
        requireActivity().setResult(resultCode, Intent().putExtra("data", result))
        requireActivity().finish()
    }

    /**
     * State changes trigger no work here; rendering is left to the Compose content.
     */
    override fun invalidate() = Unit

    companion object {
        fun newInstance() = PinLockedFragment()
    }
}
