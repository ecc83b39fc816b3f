/*
 * Hosts the car-owner screen in a fragment. newInstance stores the given bundle as arguments,
 * onCreate logs an analytics event, and onCreateView returns a ComposeView that renders
 * CarOwnerScreen.
 */
package carowner.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.util4.AnalyticsLogger
import app.banner.CarOwnerScreen
import org.koin.core.component.KoinComponent

class CarOwnerFragment : Fragment(), KoinComponent {

    companion object {
        const val TAG = "car_owner_fragment"
        fun newInstance(bundle: Bundle?): CarOwnerFragment {
            return CarOwnerFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext does not throw here, since onCreate runs after the fragment is attached.
        AnalyticsLogger.logEvent(requireContext(), "CarOwnerFragment - onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CarOwnerScreen()
            }
        }
    }
}
