/*
 * Extension and binding helpers that set visibility, images, text, colours, decorations and
 * throttled clicks on Android views. Null inputs fall back to a fixed state: a null text or
 * drawable hides the view with GONE, and a null enable flag enables it. A non-positive resource id
 * is ignored, so the view keeps its previous image or colour. Helpers taking LiveData read its
 * current value once and do not observe it.
 */
package com.brisavik.navi.home.util

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import app.design.ColorRes
import app.ui.divider.ListDividerDecoration
import app.home2.MediaKind
import app.resources4.DimenRes
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.res.theme.SizeDimens
import app.toast.updateMargin
import app.util3.setOnClickFilter as setThrottledClick
import java.io.File

internal fun ImageView.backgroundColor(color: Int) {
    setBackgroundColor(getColor(context, color))
}

/**
 * Does nothing for a null path. Otherwise Picasso loads the local file, resizes it to the size_90
 * dimension on both sides, and center-crops it into this view.
 */
internal fun ImageView.errorReportImageUri(imageUri: String?) {
    if (imageUri == null) return

    Picasso.get().load(File(imageUri))
        .resizeDimen(SizeDimens.size_90, SizeDimens.size_90)
        .centerCrop()
        .into(this)
}

/**
 * Only true applies the theme's selectableItemBackground as the foreground; false or null removes
 * any foreground.
 */
internal fun View.foregroundRipple(ripple : Boolean?) {
    if (ripple == true) {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            typedValue, true
        )
        foreground = getDrawable(context, typedValue.resourceId)
    } else {
        foreground = null
    }
}

internal fun ImageView.imageRes(res: Int) {
    if (res > 0) {
        setImageResource(res)
    }
}

/**
 * A null flag enables the view rather than leaving it unchanged.
 */
internal fun View.moreSetEnable(enable: Boolean?) {
    enable?.let {
        isEnabled = it
    } ?: let {
        isEnabled = true
    }
}

internal fun ImageView.moreSetImage(res: Drawable?) {
    if (res == null) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setImageDrawable(res)
    }
}

internal fun TextView.moreSetText(text: String?) {
    if (text == null) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

internal fun TextView.moreSetTextColor(color: Int) {
    setTextColor(color)
}

internal fun View.moreSetTextVisible(text: String?) {
    if (text == null) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

internal fun View.selectCheckbox(select: Boolean?) {
    isSelected = select ?: false
}

/**
 * A positive count fills the select label with that number, so 3 gives the label formatted with 3,
 * and enables the button. Null, zero or a negative count restores the plain label and disables the
 * button.
 */
internal fun Button.selectCount(selectCount: Int?) {
    selectCount?.takeIf { it > 0 }?.let {
        text = context.getString(StringResourceIds.more_error_report_btn_select, it)
        isEnabled = true
    } ?: kotlin.run {
        text = context.getString(StringResourceIds.more_error_report_btn)
        isEnabled = false
    }
}

internal fun RecyclerView.setDivider(dividerStartIndex: Int, dividerPaddingLeft: Int, dividerPaddingRight: Int) {
    addItemDecoration(
        ListDividerDecoration(
            context = context,
            paddingLeft = dividerPaddingLeft,
            paddingRight = dividerPaddingRight,
            startIndex = dividerStartIndex
        )
    )
}

/**
 * A null LiveData or a NONE value hides the icon, and MEDIA and MELON show their own icons. A null
 * current value leaves the view untouched.
 */
internal fun setIconSrc(view: ImageView, value: LiveData<MediaKind>?) {
    value?.let { data ->
        when (data.value) {
            MediaKind.NONE -> {
                view.visibility = View.GONE
            }
            MediaKind.MEDIA -> {
                view.visibility = View.VISIBLE
                view.setImageResource(DrawableIds.ic_16_search_media)
            }
            MediaKind.MELON -> {
                view.visibility = View.VISIBLE
                view.setImageResource(DrawableIds.ic_16_search_melon)
            }
            else -> {}
        }
    } ?: kotlin.run {
        view.visibility = View.GONE
    }
}

internal fun setImageRes(view: ImageView, imageRes: LiveData<Int>?) {
    imageRes?.value?.let { view.setImageResource(it) }
}

internal fun View.setInVisible(invisible : Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * Uses the default top margin when the subcategory is hidden and the with-subcategory margin
 * otherwise, both read in pixels.
 */
internal fun setSearchTooltipMargin(view: ImageView, hideSubCategory: Boolean) {
    val marginTop = if (hideSubCategory) view.context.resources.getDimensionPixelSize(DimenRes.tooltip_top_margin_default)
    else view.context.resources.getDimensionPixelSize(DimenRes.tooltip_top_margin_with_subcategory)
    view.updateMargin(marginTop)
}

internal fun TextView.setTextColorEnable(enable: Boolean) {
    setTextColor(getColor(context,
        if(enable) ColorRes.primary3 else ColorRes.neutral3)
    )
}

internal fun setTextRes(view: TextView, textRes: LiveData<Int>?) {
    textRes?.value?.let { view.setText(view.context.getString(it)) }
}

internal fun setTranslationZ(view: View, dimen: Float) {
    view.translationZ = dimen
}

internal fun setVisibility(view: View, value: Boolean?) {
    view.visibility = if(value == true) View.VISIBLE else View.GONE
}

internal fun setVisibility(view: View, value: LiveData<Boolean>?) {
    view.visibility = if(value?.value == true) View.VISIBLE else View.GONE
}

internal fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

internal fun TextView.textColorRes(color: Int) {
    if (color > 0) {
        setTextColor(getColor(context, color))
    }
}

/**
 * A null text returns early and keeps the current text; otherwise, the whole string gets one
 * UnderlineSpan.
 */
internal fun TextView.underlineText(text: String?) {
    text ?: return
    val spanString = SpannableString(text)
    spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
    this.text = spanString
}

/**
 * Delegates to the imported setOnClickFilter under a local alias, passing the listener and
 * throttle through unchanged.
 */
internal fun View.setOnClickFilter(b: View.OnClickListener?, clickThrottle: Int?) = setThrottledClick(b, clickThrottle)
