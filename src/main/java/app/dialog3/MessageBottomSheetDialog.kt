/*
 * Shows a bottom sheet fragment with an optional image, a title, an optional message and one or
 * two buttons. show() creates the fragment and stores its content in plain fields through
 * bindContent before the fragment is shown. The fragment manager then calls onCreateDialog, which
 * applies cancelable and registers the show listener, and onCreateView, which inflates the
 * binding. After that, onViewCreated calls renderContent to fill the views. When the dialog
 * appears, configureSheet expands the sheet and installs the dismiss listener. The content is kept
 * only in fields, so an instance rebuilt through the no-argument constructor has no titleText and
 * closes itself.
 */
package app.dialog3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.confirmdialog.DebounceClickListener
import app.extensions.dismissSafely
import org.koin.core.component.KoinComponent
import app.navigation2.DrawableIds
import app.res.values.LayoutIds
import app.res.values.StyleResourceIds
import app.resources5.IdRes
import app.ui.adapters.visible
import app.valet2.ValetBottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 메시지 형식의 바텀시트 다이얼로그를 관리하는 프래그먼트
 *
 * 주요 기능:
 * 1. 이미지 타입 (상태에 따라 )
 * - INFO: 정보성 메시지
 * - SUCCESS: 성공
 * - FAIL: 실패
 *
 * 2. 텍스트 표시
 *    - 제목 (필수)
 *    - 본문 메시지
 *
 * 3. 버튼 기능
 *    - 긍정 버튼 (필수)
 *    - 부정 버튼 (선택)
 *
 * 4. 다이얼로그 제어
 *    - 취소 가능 여부 설정
 *    - 콜백 처리
 *      - 긍정/부정 버튼 클릭
 *      - 닫기 처리
 *
 * 특징:
 * - 유연한 콘텐츠 구성
 * - 이미지 타입별 다른 UI
 * - 콜백 기반 이벤트 처리
 * - 바인딩 기반 UI 관리
 */
class MessageBottomSheetDialog : BottomSheetDialogFragment(), KoinComponent {

    companion object {
        /**
         * A null cancelable is turned into true by bindContent. The fragment is added under the
         * class's simple name as its tag, and the same instance is returned.
         */
        fun show(
            activity: AppCompatActivity,
            imageType: ImageType? = null,
            titleText: String,
            messageText: CharSequence? = null,
            negativeText: String? = null,
            negativeAction: (() -> Unit)? = null,
            positiveText: String,
            positiveAction: (() -> Unit)? = null,
            dismissAction: (() -> Unit)? = null,
            cancelable: Boolean? = true,
        ): MessageBottomSheetDialog {
            return MessageBottomSheetDialog().apply {
                bindContent(
                    imageType = imageType,
                    titleText = titleText,
                    messageText = messageText,
                    negativeText = negativeText,
                    negativeAction = negativeAction,
                    positiveText = positiveText,
                    positiveAction = positiveAction,
                    dismissAction = dismissAction,
                    cancelable = cancelable,
                )
                show(activity.supportFragmentManager, MessageBottomSheetDialog::class.java.simpleName)
            }
        }

        /**
         * This is an extension inside the companion so that it can read the fragment's private
         * dismissAction. If the sheet view is not found, it returns early, and then neither the
         * expansion nor the dismiss listener is set up.
         */
        private fun MessageBottomSheetDialog.configureSheet(di: DialogInterface) {
            // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in
            // super.onCreateDialog.
            val d = di as BottomSheetDialog
            val bottomSheet = d.findViewById<FrameLayout>(IdRes.design_bottom_sheet) ?: return
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The sheet opens fully expanded, skips the collapsed state when dragged, and cannot
            // be hidden by dragging.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isHideable = false
            // Fires on every dismiss, including those after a button click. So dismissAction runs
            // after positiveAction or negativeAction. It replaces the fragment's own listener, so it
            // passes the dismiss on to the fragment, which then removes itself.
            d.setOnDismissListener { di -> onDismiss(di); dismissAction?.invoke() }
        }
    }

    enum class ImageType {
        INFO, SUCCESS, FAIL
    }

    /**
     * binding is assigned in onCreateView, and renderContent reads it only after that, from
     * onViewCreated.
     */
    private lateinit var binding: ValetBottomSheetDialogBinding
    private var imageType: ImageType? = null
    /**
     * titleText and positiveText are lateinit and are set only by bindContent, so an instance not
     * created through show() leaves them uninitialized.
     */
    private lateinit var titleText: String
    private var messageText: CharSequence? = null
    private var negativeText: String? = null
    private var negativeAction: (()->Unit)? = null
    private lateinit var positiveText: String
    private var positiveAction: (()->Unit)? = null
    private var dismissAction: (()->Unit)? = null
    private var cancelable: Boolean = true

    private fun bindContent(
        imageType: ImageType?,
        titleText: String,
        messageText: CharSequence?,
        negativeText: String?,
        negativeAction: (() -> Unit)?,
        positiveText: String,
        positiveAction: (() -> Unit)?,
        dismissAction: (() -> Unit)?,
        cancelable: Boolean?,
    ) {
        this.imageType = imageType
        this.titleText = titleText
        this.messageText = messageText
        this.negativeText = negativeText
        this.negativeAction = negativeAction
        this.positiveText = positiveText
        this.positiveAction = positiveAction
        this.dismissAction = dismissAction
        // Both null and true give a cancelable dialog; only an explicit false makes it
        // non-cancelable.
        this.cancelable = cancelable ?: true
    }

    private fun renderContent() {
        // Without this guard, reading titleText would throw, so the fragment dismisses itself
        // without touching any view.
        if (!::titleText.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        when (imageType) {
            ImageType.INFO -> binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_ic_img_alert))
            ImageType.SUCCESS -> binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_img_info))
            ImageType.FAIL -> binding.imgBottomSheet.setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.navi_img_cancel))
            // With no image type, the image view is hidden; each non-null type loads its own
            // drawable.
            null -> binding.imgBottomSheet.visible(false)
        }

        binding.tvTitle.text = titleText

        // A null message hides the message view instead of showing empty text.
        messageText?.let {
            binding.tvMessage.text = it
        } ?: run {
            binding.tvMessage.visible(false)
        }

        negativeText?.let {
            binding.btnNegative.text = it
            // The action runs before dismissSafely, so the dismiss listener, and with it
            // dismissAction, fires after negativeAction.
            binding.btnNegative.setOnClickListener(DebounceClickListener({
                negativeAction?.invoke()
                this@MessageBottomSheetDialog.dismissSafely()
            }, 400L))
        } ?: run {
            // With no negativeText, the negative button is hidden and negativeAction is never
            // wired to a click.
            binding.btnNegative.visible(false)
        }

        binding.btnPositive.text = positiveText
        // The positive button is always shown; a null positiveAction only dismisses the sheet.
        binding.btnPositive.setOnClickListener(DebounceClickListener({
            positiveAction?.invoke()
            this@MessageBottomSheetDialog.dismissSafely()
        }, 400L))
    }

    override fun getTheme(): Int = StyleResourceIds.RoundBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Both flags come from the field set by bindContent, which runs before show(), so the
        // stored value is already in place here.
        isCancelable = cancelable
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setOnShowListener { dia -> configureSheet(dia) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:Bundle?): View? {
        // The view is inflated with a null parent and attachToRoot false; the fragment attaches
        // the returned root itself.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.valet_bottom_sheet_dialog, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderContent()
    }
}
