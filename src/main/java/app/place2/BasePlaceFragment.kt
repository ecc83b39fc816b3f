package app.place2

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brisavik.navi.base.view.NaviTextView
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import app.di.android.getKoinScope
import app.di.scope.Qualifier
import app.destination.DestinationTag
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.tabs.HomeTabViewModel
import app.toast.setAccessibilityDelegate
import app.util4.lastEventTime
import app.viewmodel2.resolveViewModel
import app.viewmodel3.CreationExtras
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class BasePlaceFragment : Fragment() {
    suspend fun tagChange(myPlaceViewModel: MyPlaceViewModel, binding: ViewDataBinding, tagItem: DestinationTag?) {
        // Edit mode is reset only when the tag name actually changes. A null tag following a null
        // tag counts as unchanged.
        if (myPlaceViewModel.beforeTagName != tagItem?.tagName) {
            myPlaceViewModel.updateEditMode(false)
        }
        // This must be stored after the comparison above, or the change would never be detected.
        myPlaceViewModel.beforeTagName = tagItem?.tagName
        binding.root.findViewById<View>(ViewIds2.tag_change_btn)?.contentDescription =
            String.format(getString(StringResourceIds.label_myplace_tag_content_description), TagDisplayHelper.convertTagName(requireContext(), tagItem))
        setAccessibilityDelegate(binding.root.findViewById(ViewIds2.tag_change_btn), Button::class.java.name)
        // The label is set in a coroutine on the fragment's lifecycle. It is skipped when the
        // fragment has no activity at that point.
        lifecycleScope.launch {
            activity?.let { activity ->
                binding.root.findViewById<NaviTextView?>(ViewIds2.tv_tag_name)?.text =
                    TagDisplayHelper.convertTagName(activity, tagItem)
            }
        }
    }

    /**
     * A click passes when no event has been recorded yet (negative time) or more than 500 ms have
     * passed. For example, with the last event at 1000, a click at 1500 is rejected and one at
     * 1501 passes.
     */
    object DebounceClickFilter : Lambda<Boolean>(1), (Long) -> Boolean { override fun invoke(clickTime: Long) = lastEventTime < 0 || clickTime - lastEventTime > 500 }

    object LastEventTimeSetter : Lambda<Unit>(1), (Long) -> Unit { override fun invoke(time: Long) { lastEventTime = time } }

    object CurrentTimeMapper : Lambda<Long>(1), (Unit) -> Long { override fun invoke(it: Unit): Long = System.currentTimeMillis() }

    /**
     * This uses the same 500 ms rule as DebounceClickFilter, with exactly 500 ms still rejected.
     */
    object ThrottleClickFilter : Lambda<Boolean>(1), (Long) -> Boolean { override fun invoke(clickTime: Long) = lastEventTime < 0 || clickTime - lastEventTime > 500 }

    object ClockTimeMapper : Lambda<Long>(1), (Unit) -> Long { override fun invoke(unit: Unit) = System.currentTimeMillis() }

    class TagButtonLayoutListener(
        private val view: View,
        private val basePlaceFragment: BasePlaceFragment,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first so it runs for one layout pass only. Without this,
            // any relayout caused by applyConfiguration would call it again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            basePlaceFragment.applyConfiguration(view.resources.configuration)
            // The button is shown in a posted task, after the current layout pass and the
            // configuration change have been handled.
            view.post { showTagButton(view) }
        }
        private fun showTagButton(view: View) {
            view.findViewById<ConstraintLayout>(ViewIds2.tag_change_btn).visibility = View.VISIBLE
        }
    }

    object BooleanNoOpCallback : Lambda<Unit>(1), (Boolean) -> Unit { override fun invoke(it: Boolean) = Unit }

    class MainViewModelResolver(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeOwnerProvider: () -> Any?,
        private val extrasProvider: (() -> Any?)?,
        private val parametersProvider: () -> Any?,
    ) : Lambda<ViewModel>(0), () -> ViewModel {
        /**
         * The provider's result must be a ViewModelStoreOwner, otherwise the cast throws. Null
         * extras fall back to the fragment's default creation extras.
         */
        override fun invoke() = resolveViewModel(PageNavigationViewModel::class, (storeOwnerProvider() as ViewModelStoreOwner).viewModelStore, null, (extrasProvider?.invoke() as CreationExtras?) ?: fragment.defaultViewModelCreationExtras, qualifier, getKoinScope(fragment), parametersProvider)
    }

    class PlaceTagViewModelResolver(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeOwnerProvider: () -> Any?,
        private val extrasProvider: (() -> Any?)?,
        private val parametersProvider: () -> Any?,
    ) : Lambda<ViewModel>(0), () -> ViewModel {

        override fun invoke() = resolveViewModel(HomeTabViewModel::class, (storeOwnerProvider() as ViewModelStoreOwner).viewModelStore, null, (extrasProvider?.invoke() as CreationExtras?) ?: fragment.defaultViewModelCreationExtras, qualifier, getKoinScope(fragment), parametersProvider)
    }

    class TagSettingsViewModelResolver(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeOwnerProvider: () -> Any?,
        private val extrasProvider: (() -> Any?)?,
        private val parametersProvider: () -> Any?,
    ) : Lambda<ViewModel>(0), () -> ViewModel {

        override fun invoke() = resolveViewModel(HomeViewModel::class, (storeOwnerProvider() as ViewModelStoreOwner).viewModelStore, null, (extrasProvider?.invoke() as CreationExtras?) ?: fragment.defaultViewModelCreationExtras, qualifier, getKoinScope(fragment), parametersProvider)
    }

    class BottomSheetExpandCallback(
        private val basePlaceFragment: BasePlaceFragment,
        private val dialog: BottomSheetDialog,
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(
            bottomSheet: View,
            newState: Int,
        ) {
            // Any state above STATE_DRAGGING (1) triggers this while the fragment reports it is
            // scrolled up, so settling, collapsed or hidden states are pushed back to expanded.
            if (newState > 1 && basePlaceFragment.isScrolledUp) {
                // The state change is posted instead of set directly, so it does not happen while
                // the behavior is still dispatching this callback.
                bottomSheet.post { expandBottomSheet(dialog) }
            }
        }

        override fun onSlide(
            bottomSheet: View,
            slideOffset: Float,
        ) = Unit

        private fun expandBottomSheet(dialog: BottomSheetDialog) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Only the first completion of the deferred takes effect. Later calls from any completer are
     * ignored.
     */
    class DeferredFalseCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(false) } }

    class TagSelectionListener(
        private val myPlaceViewModel: MyPlaceViewModel,
        private val tags: List<DestinationTag>,
        private val dialog: BottomSheetDialog,
    ) : Lambda<Unit>(1), (Int) -> Unit {
        override fun invoke(index: Int) {
            // The index must be within tags, or this throws before the dialog is dismissed.
            myPlaceViewModel.updateCurrentTag(tags[index])
            dialog.dismiss()
        }
    }

    class DeferredTrueCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(true) } }

    class DeferredNegativeCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(false) } }

    class DeferredAffirmativeCompleter(private val deferred: CompletableDeferred<Boolean>) : Lambda<Unit>(0), () -> Unit { override fun invoke() { deferred.complete(true) } }

    /**
     * This throws IllegalStateException if called while the fragment is not attached to an
     * activity.
     */
    class RequireActivityResolver(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }

    class RequireActivityProvider(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }

    class RequireActivityFetcher(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }

    class RequireActivityGetter(private val fragment: Fragment) : Lambda<FragmentActivity>(0), () -> FragmentActivity { override fun invoke() = fragment.requireActivity() }
}
