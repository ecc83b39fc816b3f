/*
 * A collapsible section: a header row whose text comes from the `firstLayoutText` attribute, and
 * an optional body inflated from the `secondLayoutRes` layout. Tapping the header calls
 * `onHeaderClick`, which uses the `expanded` flag to pick `collapse` or `expand`. Both of those
 * animate the body, restyle the header title, turn the spinner and show or hide the bottom line.
 * The body is built only in `onFinishInflate`, so before that point, or when no layout resource is
 * given, header taps change nothing.
 */
package com.brisavik.navi.vertical.common.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import commonres.StyleableIds
import app.toast.animateGone
import app.toast.animateVisible
import app.toast.toggleByExpand
import app.ui.binding3.ExpandableLayoutViewBinding

class ExpandableLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: ExpandableLayoutViewBinding =
        ExpandableLayoutViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null unless a body resource was given; `expand` and `collapse` check it with `?.` and
     * skip all of their work while it is null.
     */
    private var secondLayout: ViewGroup? = null
    /**
     * A value of -1 means the attribute was not set, and `onFinishInflate` then skips adding a
     * body.
     */
    private var secondLayoutRes: Int = 0
    /**
     * Changed only inside `expand` and `collapse`, so it stays false while there is no body.
     */
    private var expanded = false

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableIds.ExpandableLayoutView
        )
        val firstLayoutText =
            typedArray.getString(StyleableIds.ExpandableLayoutView_firstLayoutText)
        val secondLayoutRes =
            typedArray.getResourceId(StyleableIds.ExpandableLayoutView_secondLayoutRes, -1)
        typedArray.recycle()

        binding.tvFirstLayout.text = firstLayoutText
        this.secondLayoutRes = secondLayoutRes

        bindClickListener()
    }

    /**
     * Undoes each step of `expand`: hides the body, sets the title back to normal weight, turns
     * the spinner back and shows the bottom line again.
     */
    private fun collapse() {
        secondLayout?.apply {
            animateGone()
            binding.tvFirstLayout.setTypeface(null, Typeface.NORMAL)
            binding.ivSpinner.toggleByExpand(false)
            binding.lineBottom.animateVisible()
            expanded = false
        }
    }

    /**
     * Inflates without attaching (`false`), because `addSecondLayout` attaches the view itself.
     * The view is passed through data binding so the root of any bound layout is returned.
     */
    private fun inflateSecondLayout(layoutRes: Int): ViewGroup {
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        val binding = DataBindingUtil.bind<ViewDataBinding>(view)
        return binding?.root as ViewGroup
    }

    private fun bindClickListener() {
        binding.containerFirst.setOnClickListener { onHeaderClick() }
    }

    private fun onHeaderClick() = when {
        expanded -> collapse()
        expanded.not() -> expand()
        else -> {}
    }

    private fun expand() {
        secondLayout?.apply {
            animateVisible()
            binding.tvFirstLayout.setTypeface(null, Typeface.BOLD)
            binding.ivSpinner.toggleByExpand(true)
            binding.lineBottom.animateGone()
            expanded = true
        }
    }

    private fun addSecondLayout() {
        (binding.root as ViewGroup).addView(inflateSecondLayout(secondLayoutRes).apply {
            // Starts hidden, which matches `expanded` starting false, so the first tap expands.
            visibility = View.GONE
            secondLayout = this
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after XML inflation has finished, so the body is added after the header content.
        if (secondLayoutRes != -1) addSecondLayout()
    }

}
