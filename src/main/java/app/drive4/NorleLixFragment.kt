/*
 * Fragment that shows NorleLixScreen, themed by TDesignTheme, inside a ComposeView and logs an
 * analytics event when it is created. Callers build it through newInstance, which stores the given
 * bundle as its arguments.
 */
package app.drive4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.util4.AnalyticsLogger
import org.koin.core.component.KoinComponent

class NorleLixFragment : Fragment(), KoinComponent {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent(NorleLixComposables.lambda2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext does not throw here because onCreate runs only after the fragment is
        // attached.
        AnalyticsLogger.logEvent(requireContext(), "NorleLixFragment - onCreate")
    }

    companion object {
        const val TAG: String = "drive_report_fragment"

        fun newInstance(args: Bundle?) = NorleLixFragment().apply {
            this.arguments = args
        }
    }
}
