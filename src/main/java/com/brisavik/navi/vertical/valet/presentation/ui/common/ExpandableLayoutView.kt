/*
 * Builds a collapsible row: a header whose text comes from an XML attribute, plus an optional
 * second layout that is hidden at first. The layout resource id is read in init, but the second
 * layout is only inflated and attached in onFinishInflate. Tapping the header container calls
 * expand or collapse. These animate the second layout's visibility, switch the header between bold
 * and normal, turn the spinner and hide or show the bottom line. The isExpanded flag changes only
 * when a second layout exists, so without one, taps do nothing.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.common

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import extensions.AccessibilityHelper
import binding.ExpandableLayoutBinding
import resources.ExpandableLayoutStyleables

class ExpandableLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot set to true, the header layout is added as a child of this LinearLayout as
     * soon as the view is constructed.
     */
    private val binding =
        ExpandableLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var secondLayout: ViewGroup? = null
    private var isExpanded: Boolean = false
    /**
     * Stays -1 when the secondLayoutRes attribute is absent, and onFinishInflate treats -1 as "no
     * second layout".
     */
    private var secondLayoutRes: Int = 0

    init {
        val attributes =
            context.obtainStyledAttributes(attrs, ExpandableLayoutStyleables.ExpandableLayoutView)

        val firstLayoutText =
            attributes.getString(ExpandableLayoutStyleables.ExpandableLayoutView_firstLayoutText)
        val secondLayoutRes =
            attributes.getResourceId(ExpandableLayoutStyleables.ExpandableLayoutView_secondLayoutRes, -1)

        // The typed array must not be read after recycle, so both values are copied into locals
        // first.
        attributes.recycle()

        binding.tvFirstLayout.text = firstLayoutText
        this.secondLayoutRes = secondLayoutRes

        setupClickListener()
    }

    private fun inflateSecondLayout(layoutResId: Int): ViewGroup {
        val inflatedView = LayoutInflater.from(context).inflate(layoutResId, this, false)
        // The inflated layout must be a data-binding layout with a ViewGroup root; if bind returns
        // null, the cast throws.
        return DataBindingUtil.bind<ViewDataBinding>(inflatedView)?.root as ViewGroup
    }

    private fun setupClickListener() {
        binding.containerFirst.setOnClickListener { _: View ->
            with(this) {
                // A tap collapses when the row is expanded and expands it otherwise, so repeated
                // taps alternate.
                when (isExpanded) {
                    true -> collapse()
                    false -> expand()
                }
            }
        }
    }

    private fun collapse() {
        // Does nothing when no second layout was attached, which leaves isExpanded unchanged.
        secondLayout?.run {
            AccessibilityHelper.animateGone(this)
            binding.tvFirstLayout.setTypeface(null, Typeface.NORMAL)
            AccessibilityHelper.toggleByExpand(binding.ivSpinner, false)
            AccessibilityHelper.animateVisible(binding.lineBottom)
            isExpanded = false
        }
    }

    private fun expand() {
        secondLayout?.run {
            AccessibilityHelper.animateVisible(this)
            binding.tvFirstLayout.setTypeface(null, Typeface.BOLD)
            AccessibilityHelper.toggleByExpand(binding.ivSpinner, true)
            AccessibilityHelper.animateGone(binding.lineBottom)
            isExpanded = true
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after XML inflation, so the second layout is added after the existing children of
        // the binding root.
        if (secondLayoutRes != -1) attachSecondLayout()
    }

    // The second layout starts hidden and is shown when the first row is tapped.
    private fun attachSecondLayout() {
        // It starts GONE, which matches the initial isExpanded value of false.
        secondLayout = inflateSecondLayout(secondLayoutRes).apply {
            visibility = View.GONE
        }
        (binding.root as ViewGroup).addView(secondLayout)
    }
}
