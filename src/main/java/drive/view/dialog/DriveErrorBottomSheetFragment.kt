/*
 * Shows an NPError in a bottom sheet dialog and reports the user's choice back through the
 * fragment result API. The companion's show puts the error in the arguments and registers a
 * listener under one request key. onSetupViews reads the error into a Compose state, which the
 * content built in onDialogViewInflate then draws. Confirm, cancel and back each send one result
 * string, which the companion's handler routes to the matching callback.
 */
package drive.view.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import app.confirmdialog.BaseBottomSheetDialog
import app.design.typography.TDesignThemeProvider
import app.drive.theme.NaviColors
import com.brisavik.navi.drive.sdk.domain.model.NPError

internal class DriveErrorBottomSheetFragment : BaseBottomSheetDialog() {

    companion object {
        internal const val KEY_ERROR = "key_nperror_key"

        internal const val KEY_CLICK_POSITIVE = "key_click_positive"
        internal const val KEY_CLICK_NEGATIVE = "key_click_negative"
        internal const val KEY_BACK = "key_back"
        internal const val KEY_REQUEST_KEY = "key_request_key"
        internal const val KEY_RESULT_KEY = "key_result_key"

        private fun onResultReceived(
            onClickPositive: () -> Unit,
            onClickNegative: () -> Unit,
            onBack: () -> Unit,
            req: String,
            bundle: Bundle
        ) {
            // Any other value, including KEY_BACK or a bundle without KEY_RESULT_KEY, falls
            // through to onBack.
            when (bundle.getString(KEY_RESULT_KEY)) {
                KEY_CLICK_POSITIVE -> {
                    onClickPositive()
                }
                KEY_CLICK_NEGATIVE -> {
                    onClickNegative()
                }
                else -> {
                    onBack()
                }
            }
        }

        internal fun show(
            fm: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            npError: NPError,
            onClickPositive: () -> Unit,
            onClickNegative: () -> Unit,
            onBack: () -> Unit,
        ) {
            DriveErrorBottomSheetFragment().run {
                arguments = bundleOf(KEY_ERROR to npError)
                // FragmentManager keeps one listener per request key, so a second show replaces
                // the first listener, and the listener is dropped when lifecycleOwner is
                // destroyed.
                fm.setFragmentResultListener(KEY_REQUEST_KEY, lifecycleOwner) { req, bundle ->
                    onResultReceived(onClickPositive, onClickNegative, onBack, req, bundle)
                }
                show(fm, DriveErrorBottomSheetFragment::class.simpleName)
            }
        }
    }

    /**
     * Null until onSetupViews fills it, so the composed content stays empty until then.
     */
    private val npErrorState = mutableStateOf<NPError?>(null)

    /**
     * The ktx setFragmentResult posts to parentFragmentManager, which is fm after show(fm, ...),
     * so the bundle reaches the listener registered in show.
     */
    private fun sendFragmentResult(key: String) {
        setFragmentResult(
            KEY_REQUEST_KEY,
            bundleOf(KEY_RESULT_KEY to key),
        )
    }

    override val cancelable: Boolean = true
    override val isCancelAbleBackgroundTouch: Boolean = false

    /**
     * Runs when the dialog is cancelled, for example by back; the buttons close with dismiss(),
     * which does not call onCancel, so a button close does not also send KEY_BACK.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendFragmentResult(KEY_BACK)
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TDesignThemeProvider.TDesignTheme {
                    val npError = npErrorState.value ?: return@TDesignTheme
                    Box(
                        modifier = Modifier
                            .background(
                                NaviColors.navi_white,
                                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                            ),
                        propagateMinConstraints = false,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Each button sends its result first, then dismisses the sheet.
                        DriveErrorScreen(
                            npError,
                            forTest = false,
                            timerEnable = true,
                            isInt = false,
                            onConfirm = {
                                sendFragmentResult(KEY_CLICK_POSITIVE)
                                dismiss()
                            },
                            onCancel = {
                                sendFragmentResult(KEY_CLICK_NEGATIVE)
                                dismiss()
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onSetupViews() {

        // On API 33 and above the typed getSerializable is used; older versions cast with as?, so
        // a value of another type reads as null.
        val npError = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(KEY_ERROR, NPError::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(KEY_ERROR) as? NPError
            }
        }
        // With no usable error the sheet closes without sending a result, so none of the callbacks
        // passed to show run.
        if (npError == null) {
            dismiss()
            return
        }

        npErrorState.value = npError

    }
}
