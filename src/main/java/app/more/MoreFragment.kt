/*
 * Hosts the Compose-built More screen inside a fragment. It logs an analytics event on creation
 * and renders MoreScreen inside TDesignTheme.
 */
package app.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.design.typography.TDesignTheme
import app.util4.AnalyticsLogger
import com.brisavik.navi.home.ui.more.MoreScreen
import org.koin.core.component.KoinComponent

class MoreFragment : Fragment(), KoinComponent {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached by onCreate, so requireContext does not throw here.
        AnalyticsLogger.logEvent(requireContext(), "MoreFragment - onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on every onCreateView, so the screen is recomposed from
        // scratch after the view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                TDesignTheme {
                    MoreScreen()
                }
            }
        }
    }

    companion object {
        const val TAG = "more_fragment"

        /**
         * The bundle is stored as fragment arguments so it survives recreation. A null bundle
         * leaves the fragment with no arguments.
         */
        fun newInstance(bundle: Bundle?): MoreFragment {
            return MoreFragment().apply {
                arguments = bundle
            }
        }
    }
}
