/*
 * A RecyclerView row that shows one string option in a bottom-sheet list. A selected row is styled
 * and check-marked. The factory inflates the binding, the constructor installs a debounced click
 * handler that reports the row's adapter position, and bind restyles the text for the current
 * selection.
 */
package app.result.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.confirmdialog.DebounceClickListener
import app.navigation2.ColorResources
import app.ui.adapters.visible
import app.ui.binding3.LayoutVerticalBottomSheetListBinding

class SelectableItemViewHolder(
    binding: LayoutVerticalBottomSheetListBinding,
    private val itemClickListener: (position: Int) -> Unit,
) : BindingViewHolder<LayoutVerticalBottomSheetListBinding>(binding) {
    companion object {
        fun from(
            parent: ViewGroup,
            itemClickListener: (position: Int) -> Unit,
        ): SelectableItemViewHolder {
            // attachToParent is false because RecyclerView attaches row views itself.
            return LayoutVerticalBottomSheetListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ).let {
                SelectableItemViewHolder(it, itemClickListener)
            }
        }
    }

    init {
        setupClickListener()
    }

    private var boundItem: String? = null

    private fun setupClickListener() {
        binding.root.setOnClickListener(DebounceClickListener(View.OnClickListener {
            // adapterPosition is read at click time, so it reflects the row's current position.
            itemClickListener(adapterPosition)
        }, 400L))
    }

    override fun bind(item: Any, selected: Boolean) {
        // Throws ClassCastException if the item is not a String.
        boundItem = item as String
        binding.textName.text = item
        // Both branches set color and typeface, so a recycled view does not keep a previous row's
        // styling.
        if (selected) {
            binding.textName.setTextColor(ContextCompat.getColor(itemView.context, ColorResources.cool))
            binding.textName.setTypeface(null, Typeface.BOLD)
        } else {
            binding.textName.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    ColorResources.blue_gray_950
                )
            )
            binding.textName.setTypeface(null, Typeface.NORMAL)
        }
        binding.imageCheck.visible(selected)
        // Applies pending binding changes immediately instead of on the next frame.
        binding.executePendingBindings()
    }
}
