/*
 * Draws a multi-select row of SelectableListAdapter as a checkbox. from() inflates the shared
 * list-row binding and builds the holder. Its constructor sets one root click listener that
 * reports the holder's position back to the adapter. bind then redraws the row from the item each
 * time the holder is reused.
 */
package ui.selection2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.confirmdialog.DebounceClickListener
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.ui.adapters.visible
import app.ui.binding.LayoutElectroUniqueCheckboxListBinding2

internal class CheckboxViewHolder(
    binding: LayoutElectroUniqueCheckboxListBinding2,
    private val itemClickListener: (Int) -> Unit
) : BaseViewHolder<LayoutElectroUniqueCheckboxListBinding2>(binding) {
    init {
        setupClickListener()
    }

    /**
     * 아이템 클릭 시 클릭리스너 콜백
     */
    private fun setupClickListener() {
        // The position is read at click time, not at creation, because the holder is reused for
        // other rows. It may be NO_POSITION, which the adapter's listener filters out.
        binding.root.setOnClickListener(DebounceClickListener(
            View.OnClickListener { itemClickListener(bindingAdapterPosition) }, 400L
        ))
    }

    private lateinit var name: String

    /**
     * 아이템 바인딩
     */
    override fun bind(item: SelectableListAdapter.SelectableItem) {
        name = item.name
        binding.textName.setText(name)

        // Only selected is read here. isNeedDimmed and isNeedBottomLine are not, so this row
        // always gets the tinted background and never shows its divider.
        if (item.selected) {
            binding.imageCheck.setImageDrawable(ContextCompat.getDrawable(itemView.context, DrawableIds.navi_ic_checkbox_on))
        } else {
            binding.imageCheck.setImageDrawable(ContextCompat.getDrawable(itemView.context, DrawableIds.navi_ic_checkbox_off_background_white))
        }
        binding.root.setBackgroundColor(ContextCompat.getColor(itemView.context, ColorResources.blue_gray_100))
        binding.lineBottom.visible(false)
        binding.executePendingBindings()
    }

    companion object {
        fun from(parent: ViewGroup, itemClickListener: (position: Int) -> Unit): CheckboxViewHolder {
            val binding = LayoutElectroUniqueCheckboxListBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            return CheckboxViewHolder(binding, itemClickListener)
        }
    }
}
