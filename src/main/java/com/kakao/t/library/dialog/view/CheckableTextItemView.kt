/*
 * A checkable row in a dialog with a main text, an optional subtext, an optional icon and a check
 * mark, all taken from one inflated binding. The checked and enabled states are kept in two
 * observable delegates. CheckedChangeObserver and EnabledChangeObserver push each real change in
 * those states onto the child views. XML attributes are applied once in the four-argument
 * constructor, and the setters below change the same children at run time.
 */
package com.kakao.t.library.dialog.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Checkable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import databinding.BlackBoxBtnBinding

/**
 *  체크 표시, 아이콘, 보조 텍스트를 가진 체크 가능한 텍스트 항목 뷰
 */

class CheckableTextItemView : ConstraintLayout, Checkable {
    /**
     * Property initializers run before the constructor body, so the binding already exists when
     * the attribute loop writes to its views.
     */
    internal val binding = BlackBoxBtnBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The observers react only when a value actually changes, so these initial values are not
     * pushed to the layout. The check mark keeps the layout's own visibility until the view is
     * first checked.
     */
    private val checkedDelegate = CheckedChangeObserver(false, this)
    private val enabledDelegate = EnabledChangeObserver(true, this)

    private var _isChecked by checkedDelegate
    override fun isChecked() = _isChecked

    private var _isEnabled by enabledDelegate

    /**
     * Accessibility services are told this is a Button, not a ConstraintLayout.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }

    override fun setChecked(checked: Boolean) {
        _isChecked = checked
    }

    override fun toggle() {
        // Assigning isChecked calls setChecked, so toggling also goes through the delegate and its
        // observer.
        isChecked = !_isChecked
    }

    override fun setEnabled(enabled: Boolean) {
        // The value goes into the delegate, not straight to View. EnabledChangeObserver then
        // enables the text view and calls setSuperEnabled, and it does so only when the value
        // differs from the stored one.
        _isEnabled = enabled
    }

    // 뷰 자체의 활성 상태를 반영 (setEnabled 재정의를 거치지 않음)
    internal fun setSuperEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * With two or three arguments, the constructors fall back to the Widget_CheckableTextItemView
     * style as defaults.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context,
                                                                                  attrs,
                                                                                  defStyleAttr,
                                                                                  R.style.Widget_CheckableTextItemView)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context, attrs, defStyleAttr, defStyleRes) {

        // Without an AttributeSet, the text, icon and colors stay as the inflated layout defines
        // them.
        attrs?.let {
            context.theme.obtainStyledAttributes(attrs, R.styleable.CheckableTextItemView, defStyleAttr,
                                                 defStyleRes).apply {
                var icon: Drawable? = null
                // getIndex walks only the attributes that were resolved from XML, the style or the
                // theme, so unset attributes are skipped, not reset to defaults.
                for (i in 0 until indexCount) {
                    val attrId = getIndex(i)
                    when {
                        attrId == R.styleable.CheckableTextItemView_android_text -> {
                            binding.tv.text = getString(attrId)
                        }
                        attrId == R.styleable.CheckableTextItemView_icon -> {
                            icon = getDrawable(attrId)
                        }
                        attrId == R.styleable.CheckableTextItemView_android_checked -> {
                            // This goes through setChecked and the observer, so a checked="true"
                            // attribute shows the check mark at once.
                            isChecked = getBoolean(attrId, false)
                        }
                        attrId == R.styleable.CheckableTextItemView_android_textColor -> {
                            // A resource id of 0 means an inline color value, which is read
                            // directly. Otherwise the resource is resolved as a color state list,
                            // and if that yields null, it is read as a plain color.
                            getResourceId(attrId, 0).let { colorId ->
                                if (colorId == 0) {
                                    getColorStateList(attrId)?.let { binding.tv.setTextColor(it) }
                                } else AppCompatResources.getColorStateList(context, colorId)?.let {
                                    binding.tv.setTextColor(it)
                                } ?: run {
                                    binding.tv.setTextColor(ContextCompat.getColor(context, colorId))
                                }

                            }
                        }
                        attrId == R.styleable.CheckableTextItemView_android_textSize -> {
                            // The size is applied in raw pixels, as getDimensionPixelSize already
                            // converted it. The default of 15 is used only when the value cannot
                            // be read.
                            binding.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                   getDimensionPixelSize(attrId, 15).toFloat())
                        }
                        attrId == R.styleable.CheckableTextItemView_android_maxLines -> {
                            binding.tv.maxLines = getInt(attrId, 2)
                        }
                        attrId == R.styleable.CheckableTextItemView_subtextColor -> {
                            getResourceId(attrId, 0).let { colorId ->
                                if (colorId == 0) {
                                    getColorStateList(attrId)?.let { binding.tvSub.setTextColor(it) }
                                } else AppCompatResources.getColorStateList(context, colorId)?.let {
                                    binding.tvSub.setTextColor(it)
                                } ?: run {
                                    binding.tvSub.setTextColor(ContextCompat.getColor(context, colorId))
                                }
                            }
                        }
                        attrId == R.styleable.CheckableTextItemView_subtext -> {
                            binding.tvSub.text = getString(attrId)
                            // Subtext from XML makes the subtext visible. Nothing here hides it
                            // when the attribute is absent.
                            binding.tvSub.visibility = View.VISIBLE
                        }
                    }
                }

                // The icon is collected during the loop and applied afterwards, so a missing icon
                // attribute hides the image view.
                if (icon == null) {
                    binding.ivIcon.visibility = View.GONE
                } else {
                    binding.ivIcon.apply {
                        visibility = View.VISIBLE
                        setImageDrawable(icon)
                    }
                }

                // Releases the TypedArray. It must not be read after this point.
                recycle()
            }

        }
    }

    fun setText(text: CharSequence) {
        binding.tv.text = text
    }

    fun setSubtext(text: CharSequence?) {
        binding.tvSub.apply {
            this.text = text
            // Only null hides the subtext. An empty string still leaves an empty but VISIBLE row.
            visibility = text?.let { View.VISIBLE } ?: View.GONE
        }
    }

    fun setSubtextColorResId(@ColorRes colorResId: Int) {
        // This resolves to a single color with no theme, so any state-dependent colors in the
        // resource are lost.
        binding.tvSub.setTextColor(ResourcesCompat.getColor(resources, colorResId, null))
    }

    fun setTextColorResId(@ColorRes colorResId: Int) {
        binding.tv.setTextColor(ResourcesCompat.getColor(resources, colorResId, null))
    }

    /**
     * Passing null hides the icon. Any id makes it visible and loads it through
     * AppCompatResources.
     */
    fun setIcon(@DrawableRes iconResId: Int?) {
        iconResId?.let {
            binding.ivIcon.apply {
                visibility = View.VISIBLE
                setImageDrawable(AppCompatResources.getDrawable(this@CheckableTextItemView.context, it))
            }
        } ?: run {
            binding.ivIcon.visibility = View.GONE
        }
    }
}
