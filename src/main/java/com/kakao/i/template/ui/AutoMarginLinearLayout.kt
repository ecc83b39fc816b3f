/*
 * Measures a vertical layout without the top margin of its first non-gone child or the bottom
 * margin of its last, and can give itself a top margin from the screen height left over. Each
 * onMeasure first writes back any margins it zeroed earlier, then picks the current first and last
 * children, stores their nonzero margins in two maps keyed by view, and zeroes them. Detaching and
 * removing children clear those maps, so they never keep margins for views that have left.
 */
package com.kakao.i.template.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.view.children
import com.kakao.i.R

/**
 * A [LinearLayout] that, in vertical orientation, drops the top margin of its first visible child
 * and the bottom margin of its last visible child, and can set its own top margin from the
 * remaining screen height.
 */
@Keep
class AutoMarginLinearLayout @Keep @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Share of the screen height left over after measuring that is used as top margin.
     */
    private var marginTopRatio = 0f
    /**
     * An entry means that child's margin is zeroed right now and holds the value to put back; only
     * nonzero margins are stored.
     */
    private val originalTopMargins = mutableMapOf<View, Int>()
    private val originalBottomMargins = mutableMapOf<View, Int>()

    init {
        if (attrs != null) {
            initAttributes(context, attrs)
        }
    }

    private fun clearOriginalMargins() {
        originalTopMargins.clear()
        originalBottomMargins.clear()
    }

    /**
     * Only GONE children are skipped, so an INVISIBLE child still counts as first or last because
     * it still takes up space.
     */
    private fun getFirstNonGoneChild() = children.firstOrNull { it.visibility != View.GONE }

    private fun getLastNonGoneChild() = children.lastOrNull { it.visibility != View.GONE }

    /**
     * Null when the child's params carry no margins; such children are left as they are.
     */
    private fun getMarginLayoutParams(view: View): MarginLayoutParams? = view.layoutParams as? MarginLayoutParams

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TeltevioSdkAutoMarginLinearLayout)
        // The default of 0 turns off the screen-based top margin in onMeasure.
        marginTopRatio = typedArray.getFloat(R.styleable.TeltevioSdkAutoMarginLinearLayout_teltevio_sdk_marginTopRatio, 0f)
        typedArray.recycle()
    }

    private fun restoreLayoutParams() {
        // Walks only the current children; the clear afterwards drops any entries left for views
        // that are no longer children.
        for (index in 0 until childCount) {
            val child = getChildAt(index)

            originalTopMargins.remove(child)?.also {
                getMarginLayoutParams(child)?.topMargin = it
            }

            originalBottomMargins.remove(child)?.also {
                getMarginLayoutParams(child)?.bottomMargin = it
            }
        }

        clearOriginalMargins()
    }

    /**
     * Saved margins are written back to the children and then dropped here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        restoreLayoutParams()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Restoring first lets the first and last children be chosen afresh: if the old first
        // child is now GONE, it gets its margin back and the next visible child loses its margin
        // instead.
        restoreLayoutParams()

        if (orientation == VERTICAL) {
            getFirstNonGoneChild()?.also { child ->
                getMarginLayoutParams(child)?.also {
                    val topMargin = it.topMargin
                    // A zero margin needs no restore, so it is not stored.
                    if (topMargin != 0) {
                        originalTopMargins[child] = topMargin
                        it.topMargin = 0
                    }
                }
            }

            getLastNonGoneChild()?.also { child ->
                getMarginLayoutParams(child)?.also {
                    val bottomMargin = it.bottomMargin
                    if (bottomMargin != 0) {
                        originalBottomMargins[child] = bottomMargin
                        it.bottomMargin = 0
                    }
                }
            }
        }

        // Measured after the margins are zeroed, so the dropped margins do not add to the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (marginTopRatio > 0f) {
            // Example: 2000 px screen, 1200 px measured and ratio 0.5 give (2000 - 1200) * 0.5 =
            // 400 px; when the layout is taller than the screen, the negative result is clamped to
            // 0.
            val heightPixels = context.resources.displayMetrics.heightPixels
            val diff = heightPixels - measuredHeight
            val marginTop = (diff * marginTopRatio).toInt()
            // These are this layout's own params from its parent; nothing changes when they carry
            // no margins.
            getMarginLayoutParams(this)?.also {
                it.topMargin = marginTop.coerceAtLeast(0)
            }
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)

        // Drops the saved values so the maps hold no reference to a removed view.
        originalTopMargins.remove(child)
        originalBottomMargins.remove(child)
    }
}
