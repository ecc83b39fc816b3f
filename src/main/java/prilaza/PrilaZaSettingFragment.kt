/*
 * Hosts a Compose screen for entering a PIN and hands the outcome back to the hosting activity.
 * The fragment passes a view model scoped to itself and an injected analytics adapter to the
 * screen. It turns the screen's two callbacks into a PinResult, either a success carrying the
 * entered PIN or a cancel, which is put on the activity under the "data" extra before the activity
 * finishes.
 */
package prilaza

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import compose.createDecacornComposeView
import app.koin2.KoinAware
import logging.AnalyticsAdapter
import org.koin.android.ext.android.inject
import app.identity2.PinResult

class PrilaZaSettingFragment : BaseFragment(), MavericksView, KoinAware {

    private val prilaZaSettingViewModel: PrilaZaSettingViewModel by fragmentViewModel()
    private val pinService: AnalyticsAdapter by inject()

    /**
     * Both callers keep the default RESULT_OK, so the calling side must read the PinResult extra
     * to tell a success from a cancel.
     */
    private fun finishWithResult(result: PinResult, resultCode: Int = Activity.RESULT_OK) {
        requireActivity().setResult(
            resultCode,
            Intent().apply { putExtra("data", result) }
        )
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createDecacornComposeView {
        PrilaZaSettingScreen(
            analyticsAdapter = pinService,
            prilaZaSettingViewModel = prilaZaSettingViewModel,
            onPinEntered = { finishWithResult(PinResult.SuccessPin(it)) },
            onDismiss = { finishWithResult(PinResult.Cancel) },
        )
    }

    override fun invalidate() = Unit

    companion object {
        fun newInstance() = PrilaZaSettingFragment()
    }
}
