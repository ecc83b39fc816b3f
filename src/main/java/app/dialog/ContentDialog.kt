/*
 * A bottom sheet dialog that keeps its regions (icon, title, message, a scrollable custom view or
 * list, and up to three buttons) in step with its properties. Most setters compare against the
 * stored value, store it, then toggle the matching views and spacers. Title and message both feed
 * updateTitleSpace, and all button specs go through updateButtons, which also recomputes bottom
 * padding and the spacer above the buttons. The custom view and the list share one area: showing
 * one hides the other and moves nested scrolling to the visible one.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.Button
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogTitle.DescriptiveTitle
import app.dialog.DialogTitle.EmptyTitle
import app.dialog.DialogTitle.TextTitle
import common.MaterialThemeWrapper
import app.util5.setThrottledOnClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.DialogBinding
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import sourcemodel.ImageSource
import timber.log.Timber

/**
 * 아이콘, 타이틀, 메시지, 커스텀 뷰나 리스트, 버튼을 최대 세 개까지 보여주는 바텀시트 다이얼로그.
 */
class ContentDialog(
    context: Context,
    themeRes: Int = R.style.Theme_Dialog
) : BottomSheetDialog(context, themeRes) {
    //region properties
    internal var positiveButtonSpec: ButtonSpec = ButtonSpec()
        set(value) {
            // Equal specs return early, so reassigning the same spec does not rebind the buttons.
            if (field == value) return
            field = value
            updateButtons()
        }
    internal var negativeButtonSpec: ButtonSpec = ButtonSpec()
        set(value) {
            if (field == value) return
            field = value
            updateButtons()
        }
    internal var neutralButtonSpec: ButtonSpec = ButtonSpec()
        set(value) {
            if (field == value) return
            field = value
            updateButtons()
        }
    //endregion

    //region internal properties
    internal val inflater: LayoutInflater
    /**
     * Assigned in init before the later property initializers run; those initializers write their
     * backing fields directly, so no setter touches the views during construction.
     */
    var binding: DialogBinding
    //endregion

    init {
        forceExpanded()
        @Suppress("DEPRECATION")
        window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        // The inflater always uses R.style.Theme_Dialog, whatever themeRes was passed to the
        // constructor.
        inflater = LayoutInflater.from(MaterialThemeWrapper.wrapMaterialTheme(context, R.style.Theme_Dialog))
        binding = DialogBinding.inflate(inflater)
        setContentView(binding.root)
        ViewCompat.setAccessibilityPaneTitle(binding.root, "")
    }

    //region properties
    var customView: View? = null
        set(value) {
            // Reassigning the same non-null view skips the remove and re-add and only makes the
            // scroll area visible again, for example after setList has hidden it.
            if (value == field && value != null) {
                showScrollContent()
                return
            }

            field = value

            // Null empties and hides the scroll area but leaves the list's visibility unchanged.
            value ?: run {
                binding.vwScrollview.removeAllViews()
                binding.vwScrollview.isVisible = false
                return
            }

            // The scroll area is emptied first, so it holds at most one custom view at a time.
            binding.vwScrollview.removeAllViews()
            binding.vwScrollview.addView(value)
            showScrollContent()
        }

    /**
     * Returning true consumes the back press. The default returns false, so onBackPressed falls
     * through to super.
     */
    var backPressedCallback: (Dialog) -> Boolean = { false }

    internal var icon: DialogIcon? = null
        set(value) {
            if (field == value) return
            field = value
            // The getter already returns the new value here, so the icon and its bottom spacer are
            // shown only for a non-null icon.
            binding.ivIcon.isVisible = icon != null
            binding.spaceIconBottom.isVisible = binding.ivIcon.isVisible

            // Each branch enqueues an asynchronous Coil request that targets ivIcon, so the image
            // appears after the setter returns.
            icon?.let { nonNullIcon ->
                when (nonNullIcon) {
                    is DialogIcon.ResourceIcon -> {
                        val imageView = binding.ivIcon
                        val source = ImageSource.Resource(nonNullIcon.drawableRes)
                        Coil.imageLoader(imageView.context)
                            .enqueue(ImageRequest.Builder(imageView.context).data(source).target(imageView).build())
                    }
                    is DialogIcon.DrawableIcon -> {
                        val imageView = binding.ivIcon
                        val drawable = nonNullIcon.drawable
                        Coil.imageLoader(imageView.context)
                            .enqueue(ImageRequest.Builder(imageView.context).data(drawable).target(imageView).build())
                    }
                    is DialogIcon.UrlIcon -> {
                        val imageView = binding.ivIcon
                        val url = nonNullIcon.url
                        val imageLoader = Coil.imageLoader(imageView.context)
                        val requestBuilder = ImageRequest.Builder(imageView.context).data(url).target(imageView)

                        // placeholder
                        nonNullIcon.placeHolder?.also {
                            when (it) {
                                is DialogIcon.UrlIcon.PlaceHolder.DrawablePlaceHolder -> requestBuilder.placeholder(it.drawable)
                                is DialogIcon.UrlIcon.PlaceHolder.ResourcePlaceHolder -> requestBuilder.placeholder(it.resId)
                            }
                        }

                        // size
                        if (nonNullIcon.resize) {
                            // size(Int) sets both width and height to the icon dimension, and FIT
                            // scales the image to fit inside that square.
                            requestBuilder.size(context.resources.getDimensionPixelSize(R.dimen.lib_dialog_icon_size))
                            requestBuilder.scale(Scale.FIT)
                        }

                        // error
                        nonNullIcon.errorResId?.also { resId -> requestBuilder.error(resId) }

                        // transformation
                        nonNullIcon.transformation?.also { requestBuilder.transformations(it) }

                        imageLoader.enqueue(requestBuilder.build())
                    }
                }
            }
        }

    /**
     * Only null hides the message and its spacer; an empty string still shows an empty text view.
     */
    internal var message: CharSequence? = null
        set(value) {
            if (field == value) return
            field = value
            binding.tvMessage.isVisible = value != null
            // The text is cleared even when hidden, so no stale message remains.
            binding.tvMessage.text = value ?: ""
            binding.spaceMessageBottom.isVisible = binding.tvMessage.isVisible
            updateTitleSpace()
        }

    internal var messageGravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        set(value) {
            if (field == value) return
            field = value
            binding.tvMessage.gravity = value
        }

    internal var title: DialogTitle = EmptyTitle
        set(value) {
            if (field == value) return
            field = value

            // Exactly one title view is visible per case: none for EmptyTitle, the general one for
            // TextTitle, and the descriptive one for DescriptiveTitle.
            if (value == EmptyTitle) {
                binding.tvTitleGeneral.isVisible = false
                binding.tvTitleDescriptive.isVisible = false
            } else if (value is TextTitle) {
                binding.tvTitleGeneral.isVisible = true
                binding.tvTitleGeneral.text = value.text
                binding.tvTitleDescriptive.isVisible = false
            } else if (value is DescriptiveTitle) {
                binding.tvTitleGeneral.isVisible = false
                binding.tvTitleDescriptive.isVisible = true
                binding.tvTitleDescriptive.text = value.text
            }

            binding.spaceTitleTop.isVisible = value != EmptyTitle
            updateTitleSpace()
        }

    /**
     * 리스트 상단 divider 표시 여부
     */
    internal var showListTopDivider: Boolean = false
        set(value) {
            // There is no equality check, so every assignment reapplies the divider and the top
            // padding.
            field = value
            showListTopDivider(value)
        }
    //endregion

    //region property functions
    fun setButton(
        negativeButton: ButtonSpec = negativeButtonSpec,
        neutralButton: ButtonSpec = neutralButtonSpec,
        positiveButton: ButtonSpec = positiveButtonSpec,
    ) {
        // Each parameter defaults to the current spec, so a caller can replace just one button by
        // name. Each changed spec already triggers updateButtons, and the final call rebinds even
        // when nothing changed.
        negativeButtonSpec = negativeButton
        neutralButtonSpec = neutralButton
        positiveButtonSpec = positiveButton
        updateButtons()
    }
    //endregion

    //region private
    private fun showScrollContent() {
        // Hides the list and gives nested scrolling to the scroll view, so only the visible
        // container scrolls inside the bottom sheet.
        binding.vwList.isVisible = false
        binding.vwScrollview.isVisible = true
        binding.vwScrollview.isNestedScrollingEnabled = true
        binding.vwList.isNestedScrollingEnabled = false
    }

    private fun updateListBottomPadding() {
        // This reads the button container's visibility, so it must run after updateButtons sets
        // it; otherwise the padding would reflect the previous button state.
        val paddingBottom = if (binding.vwButtonContainer.isVisible) context.resources.getDimensionPixelSize(R.dimen.lib_dialog_scrollable_container_bottom_padding) else 0
        binding.vwList.updatePadding(bottom = paddingBottom)
        binding.vwScrollview.updatePadding(bottom = paddingBottom)
    }

    private fun updateListTopPadding() {
        // Top padding follows the divider group, so the list and scroll content only get a gap
        // when the divider is shown.
        val paddingTop = if (binding.grpListTopDivider.isVisible) context.resources.getDimensionPixelSize(R.dimen.lib_dialog_scrollable_container_top_padding) else 0
        binding.vwList.updatePadding(top = paddingTop)
        binding.vwScrollview.updatePadding(top = paddingTop)
    }

    private fun updateButtons() {
        // Negative and neutral pass the same view twice, so only the positive button has a
        // separate destructive variant.
        fun bindButton(spec: ButtonSpec, normalButton: Button, destructiveButton: Button) {
            val button = if (spec.destructive) destructiveButton else normalButton
            val hidingButton = if (spec.destructive) normalButton else destructiveButton
            // The listener runs before any dismissal, so it still sees the dialog while it is
            // showing.
            button.setThrottledOnClickListener {
                spec.listener(this)
                if (spec.dismissOnClick) {
                    dismiss()
                }
            }
            button.isEnabled = spec.enabled
            button.text = spec.text
            if (spec.visible) {
                button.isVisible = true
                // For example, for the negative button both references are the same view, and this
                // check stops it from being hidden right after being shown.
                if (hidingButton != button) {
                    hidingButton.isVisible = false
                }
            } else {
                button.isVisible = false
                hidingButton.isVisible = false
            }
        }

        bindButton(negativeButtonSpec, binding.negative, binding.negative)
        bindButton(neutralButtonSpec, binding.neutral, binding.neutral)
        bindButton(positiveButtonSpec, binding.positive, binding.positiveDestructive)

        // The whole button row disappears only when all three specs are invisible.
        binding.vwButtonContainer.isVisible = listOf(negativeButtonSpec, neutralButtonSpec, positiveButtonSpec).any { it.visible }

        updateListBottomPadding()

        // 리스트, 스크롤뷰가 모두 숨겨져 있을 때만 버튼 영역 위 여백을 보여줌.
        binding.spaceButtonContainerTop.isVisible = !binding.vwScrollview.isVisible && !binding.vwList.isVisible
    }

    private fun updateTitleSpace() {
        // The title-message spacer appears when at least one of the two is present.
        binding.spaceTitleMessageBetween.isVisible = !(message == null && title == EmptyTitle)
    }
    //endregion

    override fun onBackPressed() {
        if (backPressedCallback(this) == false) {
            super.onBackPressed()
        }
    }

    val negativeButton: Button
        get() = binding.negative

    /**
     * Returns whichever positive view the current spec uses, so callers get the visible one after
     * the destructive flag changes.
     */
    val positiveButton: Button
        get() = if (positiveButtonSpec.destructive) binding.positiveDestructive else binding.positive

    override fun setTitle(title: CharSequence?) {
        // Null maps to EmptyTitle. Only this path and the resource overload run validateRules;
        // assigning the internal title property does not.
        this.title = title?.let { TextTitle(it) } ?: EmptyTitle
        validateRules()
    }

    override fun setTitle(@StringRes titleId: Int) {
        // getText keeps any styled spans from the string resource.
        setTitle(context.getText(titleId))
    }

    internal fun setList(recyclerViewUpdater: (ListContainer.() -> Unit)?) {
        // A null updater, or one that sets no adapter, hides the list and leaves the scroll area
        // as it was.
        if (recyclerViewUpdater == null) {
            binding.vwList.isVisible = false
            return
        }

        // The updater runs with the container as its receiver and can pick an adapter through its
        // adapter function.
        val container = ListContainer().apply(recyclerViewUpdater)
        if (container.adapter == null) {
            binding.vwList.isVisible = false
            return
        }

        binding.vwList.adapter = container.adapter
        binding.vwScrollview.isVisible = false
        binding.vwScrollview.isNestedScrollingEnabled = false
        binding.vwList.isNestedScrollingEnabled = true
        binding.vwList.isVisible = true
    }

    internal fun validateRules() {
        // These rules only log warnings; the dialog still shows whatever was set.
        if (title == EmptyTitle && message == null) {
            Timber.w("타이틀이나 메시지 하나는 넣어야함!")
        }
        if (title is DescriptiveTitle && message != null) {
            Timber.w("문장형 타이틀을 쓸 땐 메시지를 넣지 말아야 함!")
        }
    }

    internal fun showListTopDivider(show: Boolean) {
        // Toggles the divider group, then recomputes the top padding from the visibility just set.
        binding.grpListTopDivider.isVisible = show
        updateListTopPadding()
    }

    /**
     * Receiver for setList's builder lambda; it only holds the adapter chosen inside that lambda.
     */
    class ListContainer {
        internal var adapter: RecyclerView.Adapter<*>? = null

        fun adapter(adapter: RecyclerView.Adapter<*>?) {
            this.adapter = adapter
        }
    }
}
