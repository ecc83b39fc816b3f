/*
 * Hosts the PIN reset screen in a Compose view and turns its failure or cancel outcome into an
 * activity result that closes the host activity. Two Mavericks view models are wired through
 * hand-written delegate providers. Each provider builds a lazy view model, and its factory lambda
 * chooses the view model context and key. The property delegates resolve the view models on first
 * read, which happens when onCreateView builds the screen. The screen's onFail and onCanceled
 * callbacks both go through finishWithResult.
 */
package pin.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.identity2.PinResult
import app.pin.PinState
import app.pin.PinViewModel
import base.ui.BaseFragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import compose.createDecacornComposeView
import kotlin.reflect.KProperty

internal class PinResetFragment : BaseFragment(), MavericksView {

    companion object {
        fun newInstance(): PinResetFragment = PinResetFragment()
    }

    /**
     * Kept as a lambda so it can be handed to createLazyViewModel as the key supplier. The factory
     * below uses the same key, so the delegate and the factory look up one stored instance.
     */
    private val pinViewModelClassName = { PinViewModel::class.java.name }

    // The pin view model is shared with the hosting activity
    private val pinViewModelFactory: (MavericksStateFactory<PinViewModel, PinState>) -> PinViewModel = {
        val viewModelContext = ActivityViewModelContext(
            activity = requireActivity(),
            args = _fragmentArgsProvider(),
        )
        MavericksViewModelProvider.get(
            viewModelClass = PinViewModel::class.java,
            stateClass = PinState::class.java,
            viewModelContext = viewModelContext,
            key = pinViewModelClassName(),
            initialStateFactory = it,
        )
    }

    /**
     * Each property this provider is attached to gets a fresh Lazy. Nothing is created until the
     * property is read.
     */
    private val pinViewModelDelegate: MavericksDelegateProvider<PinResetFragment, PinViewModel> = object : MavericksDelegateProvider<PinResetFragment, PinViewModel>() {
        override fun provideDelegate(
            thisRef: PinResetFragment,
            property: KProperty<*>,
        ): Lazy<PinViewModel> {
            val lazyViewModel = Mavericks.viewModelDelegateFactory.createLazyViewModel(
                thisRef,
                property,
                PinViewModel::class,
                pinViewModelClassName,
                PinState::class,
                false,
                pinViewModelFactory,
            )
            return lazyViewModel
        }
    }

    /**
     * The first read runs pinViewModelFactory, which calls requireActivity(). That call throws if
     * the fragment is not yet attached, so this must not be touched before attachment.
     */
    private val pinViewModel: PinViewModel by pinViewModelDelegate

    // The reset view model is scoped to this fragment
    private val pinResetViewModelFactory: (MavericksStateFactory<PinResetViewModel, PinResetState>) -> PinResetViewModel = {
        val viewModelContext = FragmentViewModelContext(
            activity = requireActivity(),
            args = _fragmentArgsProvider(),
            fragment = this,
        )
        MavericksViewModelProvider.get(
            viewModelClass = PinResetViewModel::class.java,
            stateClass = PinResetState::class.java,
            viewModelContext = viewModelContext,
            key = PinResetViewModel::class.java.name,
            initialStateFactory = it,
        )
    }

    private val pinResetViewModelDelegate: MavericksDelegateProvider<PinResetFragment, PinResetViewModel> = object : MavericksDelegateProvider<PinResetFragment, PinResetViewModel>() {
        override fun provideDelegate(
            thisRef: PinResetFragment,
            property: KProperty<*>,
        ): Lazy<PinResetViewModel> {
            // The key is written inline here rather than held in a field. It must match the key
            // that pinResetViewModelFactory passes, so that both resolve the same view model.
            val lazyViewModel = Mavericks.viewModelDelegateFactory.createLazyViewModel(
                thisRef,
                property,
                PinResetViewModel::class,
                { PinResetViewModel::class.java.name },
                PinResetState::class,
                false,
                pinResetViewModelFactory,
            )
            return lazyViewModel
        }
    }

    /**
     * Like pinViewModel, this is first read inside onCreateView, when the fragment is already
     * attached.
     */
    private val pinResetViewModel: PinResetViewModel by pinResetViewModelDelegate

    /**
     * Both shown callers keep the default RESULT_OK, even for failure and cancel. The receiver
     * must therefore read the PinResult under the "data" extra to tell the outcomes apart.
     */
    private fun finishWithResult(result: PinResult, intentResultCode: Int = Activity.RESULT_OK) {
        val intent = Intent()
        intent.putExtra("data", result)
        // The result is set before finish(), so the calling activity receives it when this
        // activity closes.
        requireActivity().setResult(intentResultCode, intent)
        requireActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return createDecacornComposeView {
            PinResetScreen(
                pinViewModel = pinViewModel,
                pinResetViewModel = pinResetViewModel,
                onFail = { error ->
                    finishWithResult(PinResult.Failure(error))
                },
                onCanceled = {
                    finishWithResult(PinResult.Cancel)
                },
            )
        }
    }

    /**
     * This is a no-op because the fragment builds no views from state itself. All rendering lives
     * in the Compose content.
     */
    override fun invalidate() {}
}
