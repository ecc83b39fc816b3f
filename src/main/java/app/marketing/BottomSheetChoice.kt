/*
 * Shows a bottom-sheet dialog with one radio row per string and reports the index of the row the
 * user taps. show inflates the base layout and adds one row per item, using the item's index as
 * both the view id and the value passed to result. It checks the row whose index equals
 * checkedItem and gives the scroll area a fixed height when there are more than 20 items. Tapping
 * a row calls result with that index and then dismisses the dialog. On show, the sheet is forced
 * to its expanded state.
 */
package app.marketing

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import app.res.design.DesignIds
import app.res.theme.IdRes
import app.res.theme.LayoutRes
import app.res.theme.SizeDimens
import app.res.theme.StyleIds
import app.resources4.ViewIds2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brisavik.navi.base.view.NaviRadioButton

/**
 * Holds no state; each call to show builds a new dialog.
 */
object BottomSheetChoice {

    // Function to handle click events on the BottomSheet items
    private fun onItemClick(result: (Int) -> Unit, i: Int, bottomSheetDialog: BottomSheetDialog, it: View) {
        // The selection is delivered before dismiss, so result always runs before any dismiss
        // callback.
        result(i)
        bottomSheetDialog.dismiss()
    }

    // Function to scroll to the checked item in the BottomSheet
    private fun scrollToChecked(context: Context, checkedItem: Int, scrollView: NestedScrollView) {
        // Calculate top padding using the resource dimension
        val padding = context.resources.getDimension(SizeDimens.size_24).toInt()
        // Calculate item height using the resource dimension
        val itemHeight = context.resources.getDimension(SizeDimens.size_56).toInt()
        // Determine the Y position of the checked item to scroll to
        val scrollY = if (checkedItem > 3) padding + itemHeight * (checkedItem - 3) else 0
        // Smooth scroll to the checked item's position
        scrollView.smoothScrollTo(0, scrollY)
    }

    // Function called when the BottomSheet is dismissed
    private fun onSheetDismiss(onDismiss: () -> Unit, di: DialogInterface) = onDismiss()

    // Function to expand the BottomSheet
    private fun expandSheet(di: DialogInterface) {
        // Find the BottomSheet view in the dialog
        val d: BottomSheetDialog = di as BottomSheetDialog
        // If the sheet container isn't found, the sheet keeps its default behaviour.
        val mBottomSheet = d.findViewById<FrameLayout>(DesignIds.design_bottom_sheet)
        // Configure BottomSheet behavior
        if (mBottomSheet != null) {
            val mBehavior = BottomSheetBehavior.from(mBottomSheet)
            mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed set, dragging down hides the sheet instead of stopping at the
            // peek height, so isHideable must stay true for that to work.
            mBehavior.skipCollapsed = true
            mBehavior.isHideable = true
        }
    }

    // Function to create and show the BottomSheet dialog
    fun show(
        context: Context, items: Array<String>, checkedItem: Int = 0,
        dismiss: (() -> Unit)? = null, result: (Int) -> Unit
    ) {
        val bsFeedList =
            BottomSheetDialog(context, StyleIds.RoundBottomSheetDialog)
        val v = LayoutInflater.from(context).inflate(LayoutRes.bottomsheet_base_white_r16, null, false)
        val group = v.findViewById<RadioGroup>(IdRes.bottomsheet_group)

        for (i in items.indices) {
            val item = items[i]

            // Inflating against group with attachToRoot false gives the row
            // RadioGroup.LayoutParams without attaching it, which the cast below relies on. The
            // row is added explicitly after it is sized.
            val radioButton =
                LayoutInflater.from(context).inflate(
                    app.resources4.LayoutRes
                        .item_more_radiobutton,
                    group,
                    false
                )

            val radio = radioButton.findViewById<NaviRadioButton>(ViewIds2
                .radio_item)

            radio.text = item
            // At most one row matches; a checkedItem outside 0 until items.size leaves no row
            // checked.
            radio.isChecked = i == checkedItem
            // The index doubles as the view id, so ids run from 0 to items.size - 1.
            radio.id = i

            val params = radioButton.layoutParams as RadioGroup.LayoutParams
            params.width = RadioGroup.LayoutParams.MATCH_PARENT
            params.height = context.resources.getDimensionPixelSize(SizeDimens.size_56)
            radioButton.layoutParams = params
            group.addView(radioButton)
            // The captured index i, not the view id, is what gets reported.
            radioButton.setOnClickListener {
                onItemClick(result, i, bsFeedList, it)
            }
        }
        // Only lists of more than 20 items get the fixed-height scroll area; shorter lists keep
        // the layout's own height.
        if (items.size > 20) {
            val scrollView = v.findViewById<NestedScrollView>(IdRes.scroll_view)
            val params = scrollView.layoutParams as ViewGroup.LayoutParams
            params.height = context.resources.getDimensionPixelSize(SizeDimens.size_328)
            scrollView.layoutParams = params
            // Posting defers the scroll until the new height and rows are laid out.
            // scrollToChecked leaves indices 0 to 3 at the top; for checkedItem 5 it scrolls to
            // padding + 2 * itemHeight.
            scrollView.post {
                scrollToChecked(context, checkedItem, scrollView)
            }
        }

        bsFeedList.setContentView(v)
        // Inside run, this is the dismiss lambda; when no dismiss callback is given, no listener
        // is set.
        dismiss?.run {
            bsFeedList.setOnDismissListener {
                onSheetDismiss(this, it)
            }
        }
        // Expansion is applied on show, once the dialog's sheet container exists.
        bsFeedList.setOnShowListener {
            expandSheet(it)
        }

        bsFeedList.show()
    }

}
