/*
 * Shows the parking scan input route in Compose inside a Fragment, and logs a page view each time
 * the fragment resumes. The ViewModel is resolved lazily the first time it is read, which happens
 * when setContent composes the route. The fragment must therefore be attached to an activity by
 * then. Back clicks are passed to the host activity's back handling.
 */
package app.parking.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import analytics.AnalyticsLogger
import app.bootstrap.KoinProvider
import app.design.typography.TDesignTheme
import com.brisavik.navi.vertical.composite.presentation.ui.parking.ParkingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class ParkingScanInputFragment : Fragment(), KoinProvider {

    // Resolved against the host activity's ViewModelStore so the ViewModel is shared with it
    val viewModel: ParkingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy delegate is unsynchronized, so all reads must come from one thread.
        resolveViewModel(
            ParkingViewModel::class,
            requireActivity().viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                TDesignTheme {
                    // activity can be null after the fragment detaches, and then a back click does
                    // nothing.
                    CompositeParkingScanInputRoute(
                        viewModel = viewModel,
                        onClickBack = { activity?.onBackPressed() }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another page view.
        AnalyticsLogger.sendPageViewInputBarcodeDirect()
    }

    companion object {
        const val TAG = "CompositeParkingScanInputFragment"

        /**
         * Sets no arguments Bundle.
         */
        fun newInstance(): ParkingScanInputFragment {
            return ParkingScanInputFragment()
        }
    }
}
