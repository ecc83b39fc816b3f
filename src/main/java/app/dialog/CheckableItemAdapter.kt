/*
 * Shows titled items in a RecyclerView, optionally as a single-choice list. When selectable, it
 * keeps one selected position, refreshes the old and new rows on each click, and then reports the
 * clicked position to the caller.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.kakao.t.library.dialog.view.CheckableTextItemView
import databinding.CheckableTextItemBinding

/**
 * A selectedPosition of -1 means nothing is selected yet.
 */
class CheckableItemAdapter(
    private val data: List<CheckableItemData>,
    private val selectable: Boolean,
    private var selectedPosition: Int,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<CheckableItemAdapter.CheckableItemViewHolder>() {
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: CheckableItemViewHolder, position: Int) {
        val item = data[position]
        val view = holder.view
        view.setText(data[position].title)
        view.setSubtext(data[position].subtitle)
        if (selectable) {
            // Only selectable lists set the check state; otherwise a recycled view keeps its
            // previous state.
            view.isChecked = (position == selectedPosition)
        }
        view.setIcon(item.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckableItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CheckableTextItemBinding.inflate(inflater, parent, false)
        val holder = CheckableItemViewHolder(binding.root)
        holder.view.setOnClickListener {
            if (selectable) {
                // Rebinds the previously checked row so its mark clears before the new row is
                // marked.
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition)
                }
                selectedPosition = holder.absoluteAdapterPosition
                notifyItemChanged(selectedPosition)
            }
            // Runs on every click, selectable or not, with the row's position at click time.
            onItemClick(holder.absoluteAdapterPosition)
        }
        return holder
    }

    data class CheckableItemData(val title: String, val subtitle: String? = null, @DrawableRes val icon: Int? = null)

    class CheckableItemViewHolder(val view: CheckableTextItemView) : RecyclerView.ViewHolder(view)
}
