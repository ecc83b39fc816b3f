/*
 * RecyclerView adapter that shows WidgetAddTagItem entries. It creates each holder through
 * TagItemViewHolder.from with the shared WidgetSettingViewModel and binds items by position.
 */
package app.ui.tripitems

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.route.WidgetAddTagItem
import app.viewmodel.route.WidgetSettingViewModel
import destination.tag.ui.TagItemViewHolder

class TripEditAdapter(
    private val viewModel: WidgetSettingViewModel
) : RecyclerView.Adapter<TagItemViewHolder>() {
    private val items = mutableListOf<WidgetAddTagItem>()

    fun setData(newData: List<WidgetAddTagItem>?) {
        // A null list is ignored and the current items stay. Otherwise the whole list is replaced
        // and every row is redrawn.
        newData?.let { data ->
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TagItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagItemViewHolder =
        TagItemViewHolder.from(parent, viewModel)

}
