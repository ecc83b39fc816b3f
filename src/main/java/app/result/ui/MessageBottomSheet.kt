/*
 * Displays a title, a message and up to two buttons in a bottom sheet, and calls back when a
 * button is tapped or the sheet is cancelled. show() builds an instance and stores the texts,
 * actions, gravity and cancelable flag through applyArguments. It can first remove the sheet
 * previously shown under the same tag, then adds the new one. onCreateDialog applies the
 * cancelable flag and expands the sheet, and onViewCreated then fills the views from the stored
 * fields. Each button runs its action before dismissSafely, and onCancel maps a cancel onto the
 * negative action, or onto the positive one when there is no negative.
 */
package app.result.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.confirmdialog.DebounceClickListener
import app.design.StyleIds
import app.navigation2.VerticalCommonLayoutIds
import app.resources5.IdRes
import app.ui.adapters.visible
import app.ui.binding3.VerticalErrorDialogBinding
import app.extensions.dismissSafely
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

/**
 * Configuration lives in plain fields filled by show(), not in fragment arguments. An instance
 * recreated by the system starts with every text and action null and cancelable true, and
 * onViewCreated closes it.
 */
class MessageBottomSheet : BottomSheetDialogFragment() {
    private var imageUrl: String? = null
    private var imageType: ImageType? = null
    private var titleText: String? = null
    private var messageText: CharSequence? = null
    private var negativeText: String? = null
    private var negativeAction: (() -> Unit)? = null
    private var positiveText: String? = null
    private var positiveAction: (() -> Unit)? = null
    private var messageGravity: Int? = null
    /**
     * applyArguments turns a null flag into true, so only an explicit false makes the sheet
     * non-cancelable.
     */
    private var cancelable: Boolean = true

    private lateinit var binding: VerticalErrorDialogBinding

    private fun applyArguments(
        imageType: ImageType?,
        imageUrl: String?,
        titleText: String?,
        messageText: CharSequence?,
        negativeText: String?,
        negativeAction: (() -> Unit)?,
        positiveText: String?,
        positiveAction: (() -> Unit)?,
        messageGravity: Int?,
        cancelableFlag: Boolean?,
    ) {
        this.imageType = imageType
        this.imageUrl = imageUrl
        this.titleText = titleText
        this.messageText = messageText
        this.negativeText = negativeText
        this.negativeAction = negativeAction
        this.positiveText = positiveText
        this.positiveAction = positiveAction
        this.messageGravity = messageGravity
        this.cancelable = cancelableFlag ?: true
    }

    /**
     * Each optional part is hidden when its text is null, and the title slot falls back to the
     * message. Example: with title null and message "Saved", tvTitle shows "Saved" and tvMessage
     * is hidden, so the text appears once. With both null, the title text is cleared and the
     * message view is hidden.
     */
    private fun populateViews() {
        // Handle message
        if (messageText != null) {
            binding.tvMessage.text = messageText
        } else {
            binding.tvMessage.visible(false)
        }

        // Handle title; without a title the message is shown in its place
        if (titleText != null) {
            binding.tvTitle.text = titleText
        } else {
            binding.tvTitle.text = messageText
            binding.tvMessage.visible(false)
        }

        // Handle buttons
        if (negativeText != null) {
            binding.btnNegative.text = negativeText
            // The action runs before dismissSafely, so it fires while the sheet is still showing.
            // A null action just closes the sheet.
            binding.btnNegative.setOnClickListener(
                DebounceClickListener(
                    {
                        negativeAction?.invoke()
                        dismissSafely()
                    },
                    400L
                )
            )
        } else {
            binding.btnNegative.visible(false)
        }

        if (positiveText != null) {
            binding.btnPositive.text = positiveText
            binding.btnPositive.setOnClickListener(
                DebounceClickListener(
                    {
                        positiveAction?.invoke()
                        dismissSafely()
                    },
                    400L
                )
            )
        } else {
            binding.btnPositive.visible(false)
        }

        // Handle text alignment
        if (messageGravity != null) {
            // Applied only when given, as a TextView gravity value. Otherwise the layout's
            // alignment stays.
            binding.tvMessage.gravity = messageGravity!!
        }
    }

    /**
     * A cancel, such as a back press or an outside touch when cancelable, lands here. With both
     * actions set, only negativeAction runs. With only positiveAction set, a cancel counts as
     * confirming.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (negativeAction != null) {
            negativeAction?.invoke()
        } else {
            positiveAction?.invoke()
        }
    }

    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // With cancelable false, back press and outside touches don't cancel the sheet, so
            // onCancel's fallback actions don't run and the buttons are the way to close it.
            isCancelable = this@MessageBottomSheet.cancelable
            setCanceledOnTouchOutside(this@MessageBottomSheet.cancelable)

            // The bottom sheet container exists only once the dialog is shown. If the lookup finds
            // nothing, the sheet keeps its default behavior.
            setOnShowListener { dlg ->
                dlg as BottomSheetDialog
                val bottomSheet: FrameLayout? =
                    dlg.findViewById(IdRes.design_bottom_sheet)
                bottomSheet?.let {
                    BottomSheetBehavior.from(it).apply {
                        // The sheet is fully expanded, has no collapsed step and is not hideable,
                        // so it can't be dragged away.
                        this.state = BottomSheetBehavior.STATE_EXPANDED
                        this.skipCollapsed = true
                        this.isHideable = false
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The root becomes the dialog's content, and binding is ready
        // before onViewCreated uses it.
        binding = DataBindingUtil.inflate(inflater, VerticalCommonLayoutIds.vertical_error_dialog, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated sheet has lost its content and actions, so it closes instead of showing empty.
        if (savedInstanceState != null) return dismissAllowingStateLoss()

        populateViews()
    }

    enum class ImageType {
        INFO,
        INFO_GRAY,
        SUCCESS,
        SUCCESS_GRAY,
        FAIL,
        TPOINT,
    }

    companion object {
        /**
         * Same value as the tag passed to dialog.show, so findFragmentByTag finds the last sheet
         * added through show().
         */
        private val TAG = MessageBottomSheet::class.java.simpleName

        fun show(
            activity: AppCompatActivity,
            imageUrl: String? = null,
            imageType: ImageType? = null,
            titleText: String?,
            messageText: CharSequence? = null,
            negativeText: String? = null,
            negativeAction: (() -> Unit)? = null,
            positiveText: String? = null,
            positiveAction: (() -> Unit)? = null,
            messageGravity: Int? = null,
            cancelableFlag: Boolean? = true,
            needToFinishLastDialog: Boolean = false
        ): MessageBottomSheet {

            val dialog = MessageBottomSheet().apply {
                applyArguments(
                    imageType = imageType,
                    imageUrl = imageUrl,
                    titleText = titleText,
                    messageText = messageText,
                    negativeText = negativeText,
                    negativeAction = negativeAction,
                    positiveText = positiveText,
                    positiveAction = positiveAction,
                    messageGravity = messageGravity,
                    cancelableFlag = cancelableFlag,
                )
            }
            // FragmentManager throws IllegalStateException when a transaction is committed after
            // the activity saved its state. The failure is only logged, and the unshown instance
            // is still returned.
            try {
                activity.supportFragmentManager.apply {
                    // dismissNow removes the previous sheet synchronously, before the new one is
                    // added. A missing match, or one that is not a DialogFragment, is skipped.
                    if(needToFinishLastDialog) {
                        (findFragmentByTag(TAG) as? DialogFragment)?.dismissNow()
                    }
                    dialog.show(
                        this,
                        MessageBottomSheet::class.java.simpleName
                    )
                }
            } catch (e: IllegalStateException) {
                Timber.w(e)
            }

            return dialog
        }
    }
}
