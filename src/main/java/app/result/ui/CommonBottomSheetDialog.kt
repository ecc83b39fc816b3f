/*
 * Shows a bottom sheet with an optional image, title, message and up to two buttons, built only
 * through the companion show method. show stores the content in plain fields and then adds the
 * fragment under a shared tag, first closing an earlier sheet if asked. onCreateDialog reads the
 * cancel flag and forces the sheet fully open once it is shown. onCreateView inflates the layout,
 * and onViewCreated binds the stored content into it. Each button runs its action and then closes
 * the sheet.
 */
package app.result.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.confirmdialog.DebounceClickListener
import app.design.DrawableResources
import app.extensions.dismissSafely
import app.navigation2.DrawableIds
import app.design.StyleIds
import app.navigation2.VerticalCommonLayoutIds
import app.resources5.IdRes
import app.ui.adapters.visible
import app.ui.binding3.VerticalBottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso

class CommonBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView; bindContent reads it, so binding can only happen after inflation.
     */
    private lateinit var binding: VerticalBottomSheetDialogBinding
    /**
     * When non-null, the image loaded from this URL wins over imageType.
     */
    private var imageUrl: String? = null
    private var imageType: ImageType? = null
    private var titleText: String? = null
    private var messageText: CharSequence? = null
    private var negativeText: String? = null
    private var negativeAction: (() -> Unit)? = null
    private var positiveText: String? = null
    private var positiveAction: (() -> Unit)? = null
    /**
     * Defaults to true, so back and outside touches close the sheet unless show passes false.
     */
    private var cancelable: Boolean = true
    /**
     * Gravity flags for the normal message view only; null keeps the layout's own gravity.
     */
    private var messageGravity: Int? = null
    /**
     * Chooses which of the two message views shows the text.
     */
    private var isNeedGrayMessage = false

    /**
     * Picks a bundled drawable when no imageUrl is given; each constant maps to one icon in
     * bindContent.
     */
    enum class ImageType {
        INFO, INFO_GRAY, SUCCESS, SUCCESS_GRAY, FAIL, TPOINT
    }

    /**
     * Content is kept only in these fields, not in arguments, so an instance recreated by the
     * system starts with the defaults; onViewCreated closes such an instance.
     */
    private fun setContent(
        imageType: ImageType?,
        imageUrl: String?,
        titleText: String?,
        messageText: CharSequence?,
        negativeText: String?,
        negativeAction: (() -> Unit)?,
        positiveText: String?,
        positiveAction: (() -> Unit)?,
        messageGravity: Int?,
        isNeedGrayMessage: Boolean?,
        cancelableFlag: Boolean?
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
        // A null flag falls back to the field default, so gray text is off and the sheet stays
        // cancelable.
        this.isNeedGrayMessage = isNeedGrayMessage ?: false
        this.cancelable = cancelableFlag ?: true
    }

    /**
     * Applies the stored fields to the inflated views, and each absent part hides its view instead
     * of showing it empty. For example, a sheet with only a title and positive text shows just
     * those two views.
     */
    private fun bindContent() {
        titleText?.let {
            binding.tvTitle.text = it
        } ?: run {
            binding.tvTitle.visible(false)
        }
        // The URL takes precedence: with imageUrl set and imageType FAIL, Picasso loads the URL
        // and the FAIL icon is never used.
        imageUrl?.let {
            Picasso.get().load(it).into(binding.imgBottomSheet)
        } ?: run {
            when (imageType) {
                ImageType.INFO ->
                    binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_ic_img_alert))

                ImageType.INFO_GRAY ->
                    binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableResources.navi_ic_48_info))

                ImageType.SUCCESS ->
                    binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_img_info))

                ImageType.SUCCESS_GRAY ->
                    binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_ic_48_check))

                ImageType.FAIL ->
                    binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_ic_48_warning_red))

                ImageType.TPOINT ->
                    binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_ic_52_category_tpointtown))

                else -> {
                    // Reached when imageType is null, so a sheet with neither a URL nor a type
                    // shows no image.
                    binding.imgBottomSheet.visible(false)
                }
            }
        }
        binding.tvTitle.text = titleText
        // Both message views get the same text and exactly one is visible; with isNeedGrayMessage
        // true, only tvGrayMessage shows.
        messageText?.let {
            binding.tvMessage.text = it
            binding.tvGrayMessage.text = it
            binding.tvMessage.visible(!isNeedGrayMessage)
            binding.tvGrayMessage.visible(isNeedGrayMessage)
        } ?: run {
            binding.tvMessage.visible(false)
            binding.tvGrayMessage.visible(false)
        }
        negativeText?.let {
            binding.btnNegative.text = it
            // The action runs before the sheet closes, so a button with text but no action only
            // closes the sheet.
            binding.btnNegative.setOnClickListener(DebounceClickListener({
                negativeAction?.invoke()
                dismissSafely()
            }, 400L))
        } ?: run {
            binding.btnNegative.visible(false)
        }
        positiveText?.let {
            binding.btnPositive.text = it
            binding.btnPositive.setOnClickListener(DebounceClickListener({
                positiveAction?.invoke()
                dismissSafely()
            }, 400L))
        } ?: run {
            binding.btnPositive.visible(false)
        }
        // Gravity is set on tvMessage only, so it has no effect when the gray message is shown.
        messageGravity?.let {
            binding.tvMessage.gravity = it
        }
    }

    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Reads the field that show set before the fragment was added; a recreated instance gets
        // the default true.
        isCancelable = cancelable
        dialog.setCanceledOnTouchOutside(cancelable)
        // The behavior is changed on show, once the sheet's container view exists inside the
        // dialog.
        dialog.setOnShowListener { di ->
            (di as BottomSheetDialog).findViewById<FrameLayout>(IdRes.design_bottom_sheet)?.run {
                //set full screen
                BottomSheetBehavior
                    .from(this).apply {
                        // The sheet opens fully expanded, skipCollapsed skips the half-open state,
                        // and isHideable false keeps a drag down from hiding it.
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                        isHideable = false
                    }
            }
        }
        return dialog
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent so the dialog attaches the root itself; binding must be set
        // here before onViewCreated calls bindContent.
        binding = DataBindingUtil.inflate(inflater, VerticalCommonLayoutIds.vertical_bottom_sheet_dialog, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated sheet has lost its content and actions, so it closes instead of showing empty.
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        bindContent()
    }

    companion object {
        /**
         * All instances share this tag, which lets show find an earlier sheet to close.
         */
        private val TAG: String = CommonBottomSheetDialog::class.java.simpleName

        /**
         * Builds a sheet, stores the content, shows it through the activity's fragment manager and
         * returns the instance.
         */
        fun show(
            activity: AppCompatActivity,
            imageUrl: String? = null,
            imageType: ImageType? = null,
            titleText: String? = null,
            messageText: CharSequence? = null,
            negativeText: String? = null,
            negativeAction: (() -> Unit)? = null,
            positiveText: String? = null,
            positiveAction: (() -> Unit)? = null,
            messageGravity: Int? = null,
            isNeedGrayMessage: Boolean? = false,
            cancelableFlag: Boolean? = true,
            needToFinishLastDialog: Boolean = false
        ): CommonBottomSheetDialog = CommonBottomSheetDialog().apply {
            // The content is stored before show, so onCreateDialog and bindContent find the fields
            // already set.
            setContent(
                imageType,
                imageUrl,
                titleText,
                messageText,
                negativeText,
                negativeAction,
                positiveText,
                positiveAction,
                messageGravity,
                isNeedGrayMessage,
                cancelableFlag
            )
            activity.supportFragmentManager.let {
                // dismissNow removes the older sheet found by tag at once, before the new one is
                // added; only a DialogFragment is dismissed.
                if (needToFinishLastDialog) {
                    it.findFragmentByTag(TAG)?.run {
                        (this as? DialogFragment)?.dismissNow()
                    }
                }
                // Adds this sheet under TAG, the tag that the next call with
                // needToFinishLastDialog searches for.
                this.show(it, TAG)
            }
        }

    }
}
