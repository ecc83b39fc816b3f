/*
 * Draws a single-choice (unique) row as a radio button, using the same layout as the checkbox row.
 * The constructor sets one click listener that passes the holder's position to the adapter's
 * listener. bind redraws the text, icon, background and divider from the item each time the holder
 * is reused.
 */
package ui.selection2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.confirmdialog.DebounceClickListener
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.review.applyBlueGray400
import app.ui.adapters.visible
import app.ui.binding.LayoutElectroUniqueCheckboxListBinding2

internal class RadioViewHolder(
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
        binding.root.setOnClickListener(DebounceClickListener(
            View.OnClickListener { itemClickListener(adapterPosition) }, 400L
        ))
    }

    private lateinit var name: String

    override fun bind(item: SelectableListAdapter.SelectableItem) {
        name = item.name

        binding.textName.text = name.applyBlueGray400(itemView.context)
        // Clickability is set on every bind because holders are reused. Without this, a holder
        // taken from a dimmed row would stay untappable, or one taken from a normal row would stay
        // tappable. As a result, a dimmed row never toggles.
        binding.root.isClickable = !item.isNeedDimmed

        // Dimming takes precedence over selection: a dimmed item shows the dimmed icon even when
        // selected is true.
        if (item.isNeedDimmed) {
            binding.textName.setTextColor(ContextCompat.getColor(itemView.context, ColorResources.blue_gray_400))
            binding.imageCheck.setImageDrawable(ContextCompat.getDrawable(itemView.context, DrawableIds.navi_ic_radio_dimmed))
        } else {
            binding.textName.setTextColor(ContextCompat.getColor(itemView.context, ColorResources.blue_gray_950))

            if (item.selected) {
                binding.imageCheck.setImageDrawable(ContextCompat.getDrawable(itemView.context, DrawableIds.navi_ic_radio_on))
            } else {
                binding.imageCheck.setImageDrawable(ContextCompat.getDrawable(itemView.context, DrawableIds.navi_ic_radio_off))
            }
        }

        binding.root.setBackgroundColor(ContextCompat.getColor(itemView.context, ColorResources.white))
        // Divider visibility follows the item here, whereas the checkbox row always hides it.
        binding.lineBottom.visible(item.isNeedBottomLine)
        binding.executePendingBindings()
    }

    companion object {
        fun from(parent: ViewGroup, itemClickListener: (position: Int) -> Unit): RadioViewHolder {
            val binding = LayoutElectroUniqueCheckboxListBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            return RadioViewHolder(binding, itemClickListener)
        }
    }
}
