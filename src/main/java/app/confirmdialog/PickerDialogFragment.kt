/*
 * Shows a cancelable bottom-sheet dialog whose content is a Compose picker screen, themed by the
 * dark-mode flag and backed by a PickerViewModel. Callers pass labels, options, the single or
 * multiple choice mode and listeners through setData. setData copies them into the view model and
 * rebuilds the per-option checked states. It waits until the fragment is at least CREATED before
 * touching the view model. The submit listener is wrapped so the dialog dismisses itself after
 * reporting the selection.
 */
package app.confirmdialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.design.typography.TDesignThemeProvider
import app.picker.PickerItem
import ui.compose.screen.PickerDialogScreen

class PickerDialogFragment(private val isDarkMode: Boolean = false, private val leftPadding: Int? = null) : BaseBottomSheetDialog() {

    override val cancelable: Boolean
        get() = true

    override val isCancelAbleBackgroundTouch: Boolean
        get() = true

    private val viewModel by viewModels<PickerViewModel>()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back press or outside touch, both enabled above, also dismisses the dialog
        // explicitly.
        dismiss()
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TDesignThemeProvider.TDesignTheme(isDarkMode) {
                    PickerDialogScreen(viewModel)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSetupViews() {
        // Hands the constructor's leftPadding to the inherited landscapeLeftPadding.
        landscapeLeftPadding = leftPadding
    }

    fun setData(
        btnSubmitTxt: String,
        btnCancelTxt: String? = null,
        title: String? = null,
        options: List<PickerItem>,
        multiple: Boolean,
        submitListener: (List<PickerItem>) -> Unit,
        cancelListener: (() -> Unit)? = null
    ) {
        lifecycleScope.launchWhenCreated {
            viewModel.run {
                this.btnSubmitTxt = btnSubmitTxt
                this.btnCancelTxt = btnCancelTxt
                this.title = title
                this.options.clear()
                this.options.addAll(options)
                this.multiple = multiple
                // The caller's listener runs first and the dialog closes afterwards, so dismiss is
                // skipped if the listener throws.
                this.submitListener = { data ->
                    submitListener.invoke(data)
                    dismiss()
                }
                // A null cancelListener becomes a no-op, and this path does not dismiss the
                // dialog.
                this.cancelListener = { cancelListener?.invoke() }

                // Initialize the states
                val mutableStates = this.states
                // States are keyed by item name, so items sharing a name share one state. For two
                // items named A, checked true then false, the state ends false while hasChecked
                // stays true.
                mutableStates.clear()
                this.hasChecked = false
                for (item in options) {
                    mutableStates[item.name] = mutableStateOf(item.checked)
                    if (item.checked) this.hasChecked = true
                }
            }
        }
    }
}
