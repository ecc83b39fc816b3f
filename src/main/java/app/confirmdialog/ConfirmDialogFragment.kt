/*
 * Shows a confirmation bottom sheet whose content is drawn by Compose from a
 * ConfirmDialogViewModel. Callers set it up through setData, which writes text, styling and
 * wrapped listeners into the view model once the fragment is created. show then adds the sheet
 * with a commit that tolerates saved state. The view model is the shared state: the cancel and
 * dismiss callbacks read listeners and the checkbox state from it, and the base sheet reads its
 * cancel flags and padding from it.
 */
package app.confirmdialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.design.R
import app.design.typography.TDesignTheme
import ui.compose.screen.ConfirmDialogScreen

class ConfirmDialogFragment(
    private val isDarkMode: Boolean = false,
    private val extraScreen: @Composable () -> Unit = {},
    private val okButtonLayout: (@Composable () -> Unit)? = null,
    private val cancelButtonLayout: (@Composable () -> Unit)? = null
) : BaseBottomSheetDialog() {

    fun setData(
        title: String? = null,
        msg: String? = null,
        textAlign: TextAlign? = null,
        msgColor: Int? = null,
        bgTouchCancelable: Boolean = false,
        cancelable: Boolean = true,
        iconRes: Int? = null,
        @DimenRes titleSizeRes: Int = R.dimen.navi_ui_title2,
        checkBoxTxt: String? = null,
        cancelBtnText: String? = null,
        okBtnText: String? = null,
        okBtnBgLayout: Int? = null,
        warning: Boolean = false,
        leftPadding: Int? = null,
        negativeListener: ((checked: Boolean) -> Unit)? = null,
        positiveListener: ((checked: Boolean) -> Unit)? = null,
        dismissListener: (() -> Unit)? = null,
        cancelListener: ((checked: Boolean) -> Unit)? = null
    ) {
        // This waits until the lifecycle reaches CREATED, so setData can be called right after
        // construction and before show. The fragment-scoped view model then keeps the values
        // across configuration changes.
        lifecycleScope.launchWhenCreated {
            viewModel.title = title
            viewModel.msg = msg
            viewModel.textAlign = textAlign
            viewModel.msgColor = msgColor
            viewModel.checkBoxTxt = checkBoxTxt
            viewModel.bgTouchCancelable = bgTouchCancelable
            viewModel.cancelable = cancelable
            viewModel.iconRes = iconRes
            viewModel.titleSizeRes = titleSizeRes
            viewModel.cancelBtnText = cancelBtnText
            viewModel.okBtnText = okBtnText
            viewModel.isWarning = warning
            // Each listener first dismisses the dialog, then forwards the checkbox state
            viewModel.positiveListener = positiveListener?.let {
                { checked: Boolean ->
                    dismiss()
                    it.invoke(checked)
                }
            }
            viewModel.negativeListener = negativeListener?.let {
                { checked: Boolean ->
                    dismiss()
                    it.invoke(checked)
                }
            }
            viewModel.cancelListener = cancelListener?.let {
                { checked: Boolean ->
                    dismiss()
                    it.invoke(checked)
                }
            }
            // The dismiss listener is stored unwrapped, because onDismiss calls it while the
            // dialog is already closing.
            viewModel.dismissListener = dismissListener
            this@ConfirmDialogFragment.viewModel.leftPadding = leftPadding
        }

    }

    // Both flags are read from the view model, so they stay false until setData's block has run.
    // The view model defaults cancelable to false, while setData defaults it to true.
    override val cancelable get() = viewModel.cancelable
    override val isCancelAbleBackgroundTouch get() = viewModel.bgTouchCancelable
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.apply {
            // Only one listener runs, because a non-null listener's invoke returns Unit and stops
            // the elvis chain. The cancel listener gets the real checkbox state; if it is unset,
            // the negative listener gets false; if that is unset too, the positive listener gets
            // false. With none set, nothing runs.
            cancelListener?.invoke(isChecked.value ?: false)
                ?: negativeListener?.invoke(false)
                ?: positiveListener?.invoke(false)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, including after a button listener's dismiss() and after a
        // cancel, so it can follow one of the other listeners.
        viewModel.dismissListener?.invoke()
    }

    private val viewModel by viewModels<ConfirmDialogViewModel>()

    // The Compose tree reads the view model directly, and the constructor's composables are passed
    // through to ConfirmDialogScreen; the button layouts are null when not given.
    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TDesignTheme(isDarkMode) {
                    ConfirmDialogScreen(
                        viewModel,
                        extraScreen,
                        okButtonLayout,
                        cancelButtonLayout
                    )
                }
            }
        }
    }

    override fun onSetupViews() {
        // Hands the padding from setData to the base sheet; it is null if setData did not set it.
        landscapeLeftPadding = viewModel.leftPadding
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // commitAllowingStateLoss adds the sheet even after the host has saved its state, where a
        // plain commit would throw. An add made then can be lost when that state is restored.
        manager.beginTransaction().run {
            setReorderingAllowed(true)
            add(this@ConfirmDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }
}
