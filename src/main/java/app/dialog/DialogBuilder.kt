package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StringRes
import app.res2.StringIds
import com.brisavik.navi.base.view.NaviEditText

/**
 * Sets up a [ContentDialog]: each call changes the dialog at once, so a builder can also update a
 * dialog that is showing.
 */
class DialogBuilder(val dialog: ContentDialog) {

    enum class DialogBtnType {
        CONFIRM_ONLY,
        CANCEL_CONFIRM,
    }

    /**
     * Edits one button's spec. Giving a text shows the button.
     */
    class ButtonConfig(private val context: Context, internal var spec: ButtonSpec) {
        fun visible(visible: Boolean) {
            spec = spec.copy(visible = visible)
        }

        fun text(text: CharSequence) {
            spec = spec.copy(text = text, visible = true)
        }

        fun text(@StringRes textResId: Int) = text(context.getText(textResId))

        fun enabled(enabled: Boolean) {
            spec = spec.copy(enabled = enabled)
        }

        fun destructive(destructive: Boolean) {
            spec = spec.copy(destructive = destructive)
        }

        fun dismissOnClick(dismissOnClick: Boolean) {
            spec = spec.copy(dismissOnClick = dismissOnClick)
        }

        fun onClick(listener: (DialogInterface) -> Unit) {
            spec = spec.copy(listener = listener)
        }
    }

    private val context: Context get() = dialog.context

    fun title(text: CharSequence?, hasTitle: Boolean = true) {
        dialog.title = if (text != null && hasTitle) DialogTitle.TextTitle(text) else DialogTitle.EmptyTitle
    }

    fun title(@StringRes textResId: Int) = title(context.getText(textResId))

    fun descriptiveTitle(text: CharSequence) {
        dialog.title = DialogTitle.DescriptiveTitle(text)
    }

    fun noTitle() {
        dialog.title = DialogTitle.EmptyTitle
    }

    fun message(text: CharSequence?) {
        dialog.message = text
    }

    fun message(@StringRes textResId: Int) = message(context.getText(textResId))

    fun messageGravity(gravity: Int) {
        dialog.messageGravity = gravity
    }

    fun icon(icon: DialogIcon?) {
        dialog.icon = icon
    }

    fun customView(view: View?) {
        dialog.customView = view
    }

    fun list(updater: (ContentDialog.ListContainer.() -> Unit)?) {
        dialog.setList(updater)
    }

    fun listTopDivider(show: Boolean) {
        dialog.showListTopDivider = show
    }

    fun cancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    /**
     * The callback returns true when it has handled the back press.
     */
    fun onBackPress(callback: (Dialog) -> Boolean) {
        dialog.backPressedCallback = callback
    }

    fun positiveButton(config: ButtonConfig.() -> Unit) {
        dialog.positiveButtonSpec = ButtonConfig(context, dialog.positiveButtonSpec).apply(config).spec
    }

    fun negativeButton(config: ButtonConfig.() -> Unit) {
        dialog.negativeButtonSpec = ButtonConfig(context, dialog.negativeButtonSpec).apply(config).spec
    }

    fun neutralButton(config: ButtonConfig.() -> Unit) {
        dialog.neutralButtonSpec = ButtonConfig(context, dialog.neutralButtonSpec).apply(config).spec
    }

    companion object {
        fun createDescOnlyDialog(
            context: Context,
            widthPx: Int?,
            dialogBtnType: DialogBtnType,
            descText: CharSequence,
            confirmBtnText: CharSequence?,
            cancelBtnText: CharSequence?,
            onCancel: () -> Unit,
            onConfirm: () -> Unit,
            onDismiss: () -> Unit,
            dismissTimerInMillis: Long,
        ): Dialog = build(
            context, widthPx, dialogBtnType, null, descText, null, confirmBtnText, cancelBtnText,
            onCancel, { onConfirm() }, onDismiss, dismissTimerInMillis
        )

        /**
         * descTextNaviFontType is kept for callers; the message uses the dialog theme's font.
         */
        fun createDialog(
            context: Context,
            widthPx: Int?,
            dialogBtnType: DialogBtnType,
            titleText: CharSequence,
            confirmBtnText: CharSequence?,
            cancelBtnText: CharSequence?,
            descText: CharSequence?,
            descTextColor: Int?,
            descTextNaviFontType: Int?,
            onCancel: () -> Unit,
            onConfirm: () -> Unit,
            onDismiss: () -> Unit,
            dismissTimerInMillis: Long,
        ): Dialog = build(
            context, widthPx, dialogBtnType, titleText, descText, null, confirmBtnText, cancelBtnText,
            onCancel, { onConfirm() }, onDismiss, dismissTimerInMillis
        ).also { dialog ->
            descTextColor?.let { dialog.binding.tvMessage.setTextColor(it) }
        }

        /**
         * The confirm callback gets the text typed in the dialog's input field.
         */
        fun createInputTextDialog(
            context: Context,
            widthPx: Int?,
            dialogBtnType: DialogBtnType,
            titleText: CharSequence,
            confirmBtnText: CharSequence?,
            inputTextHint: CharSequence?,
            cancelBtnText: CharSequence?,
            onCancel: () -> Unit,
            onConfirm: (String) -> Unit,
            onDismiss: () -> Unit,
            dismissTimerInMillis: Long,
        ): Dialog {
            // Callers look the parts up by id: input_text, btn_input_delete (shown by the caller) and btn_confirm.
            val input = NaviEditText(context).apply {
                id = R.id.input_text
                hint = inputTextHint
                isSingleLine = true
            }
            val delete = ImageView(context).apply {
                id = R.id.btn_input_delete
                setImageResource(R.drawable.ic_24_delete_circle)
                visibility = View.GONE
            }
            val inputView = FrameLayout(context).apply {
                addView(input, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(delete, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
            }
            return build(
                context, widthPx, dialogBtnType, titleText, null, inputView, confirmBtnText, cancelBtnText,
                onCancel, { onConfirm(input.text?.toString().orEmpty()) }, onDismiss, dismissTimerInMillis
            ).apply { positiveButton.id = R.id.btn_confirm }
        }

        private fun build(
            context: Context,
            widthPx: Int?,
            dialogBtnType: DialogBtnType,
            titleText: CharSequence?,
            descText: CharSequence?,
            contentView: View?,
            confirmBtnText: CharSequence?,
            cancelBtnText: CharSequence?,
            onCancel: () -> Unit,
            onConfirm: () -> Unit,
            onDismiss: () -> Unit,
            dismissTimerInMillis: Long,
        ): ContentDialog {
            val dialog = ContentDialog(context)
            DialogBuilder(dialog).apply {
                title(titleText)
                message(descText)
                customView(contentView)
                positiveButton {
                    text(confirmBtnText ?: context.getText(StringIds.label_confirm))
                    onClick { onConfirm() }
                }
                negativeButton {
                    if (dialogBtnType == DialogBtnType.CANCEL_CONFIRM) {
                        text(cancelBtnText ?: context.getText(StringIds.label_cancel))
                        onClick { onCancel() }
                    } else {
                        visible(false)
                    }
                }
            }
            // Closing by back or an outside tap counts as cancelling.
            dialog.setOnCancelListener { onCancel() }
            dialog.setOnDismissListener { onDismiss() }
            widthPx?.let { dialog.window?.setLayout(it, ViewGroup.LayoutParams.WRAP_CONTENT) }
            if (dismissTimerInMillis > 0L) {
                dialog.setOnShowListener {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (dialog.isShowing) dialog.dismiss()
                    }, dismissTimerInMillis)
                }
            }
            return dialog
        }
    }
}
