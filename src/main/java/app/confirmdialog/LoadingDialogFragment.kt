/*
 * Shows a centred loading dialog whose content is a Compose LoadingDialogScreen, with an optional
 * message taken from the arguments bundle. Callers create it with newInstance and a Bundle holding
 * KEY_MSG and KEY_CANCEL_ON_BACK. Once the view exists, the dialog window is made transparent and
 * non-cancelable. A key listener then dismisses the dialog on Back only when KEY_CANCEL_ON_BACK is
 * true.
 */
package app.confirmdialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView

import app.design.typography.TDesignTheme
import ui.compose.screen.LoadingDialogScreen

class LoadingDialogFragment : AppCompatDialogFragment() {

    /**
     * The value is read from the arguments on every access. A missing bundle or missing key both
     * yield false.
     */
    private val isCancelOnBack: Boolean
        get() =
            arguments?.getBoolean(
                    KEY_CANCEL_ON_BACK,
                    false
            ) ?: false

    private fun handleBackKey(
            fragment: LoadingDialogFragment,
            dialog: Dialog,
            backPressDialog: DialogInterface,
            keyCode: Int,
            key: KeyEvent
    ): Boolean {
        // Checking only ACTION_DOWN makes one Back press dismiss once, not again on key-up.
        // Returning false leaves the event unconsumed.
        if (key.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK &&
                fragment.isCancelOnBack) {
            dialog.dismiss()
        }
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            TDesignTheme {
                LoadingDialogScreen(message = arguments?.getString(KEY_MSG))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is null when the fragment is not shown as a dialog, and then no window setup
        // happens.
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setGravity(Gravity.CENTER)
            // Because the dialog is not cancelable, neither Back nor an outside touch closes it on
            // its own, so handleBackKey is the only path that reacts to Back.
            setCancelable(false)
            setOnKeyListener { back, int, key ->
                handleBackKey(this@LoadingDialogFragment, this, back, int, key)
            }
        }
    }

    companion object {
        const val KEY_MSG = "key_msg"
        const val KEY_CANCEL_ON_BACK = "key_cancel_on_back"

        /**
         * A null bundle gives no message and no cancel-on-back.
         */
        fun newInstance(arguments: Bundle?): LoadingDialogFragment = LoadingDialogFragment().apply {
            this.arguments = arguments
        }
    }
}
