/*
 * RecyclerView adapter that shows WidgetAddDestinationItem entries. It creates each holder through
 * DestinationTagViewHolder.from with the shared WidgetSettingViewModel and binds the item at each
 * position.
 */
package app.ui.tripitems

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.route.WidgetAddDestinationItem
import app.viewmodel.route.WidgetSettingViewModel
import destination.tag.ui.DestinationTagViewHolder

class TripItemAdapter(
    private val viewModel: WidgetSettingViewModel
) : RecyclerView.Adapter<DestinationTagViewHolder>() {
    private val items = mutableListOf<WidgetAddDestinationItem>()

    fun setData(newData: List<WidgetAddDestinationItem>?) {
        // A null list is ignored and the current items stay. Otherwise the whole list is replaced
        // and every row is redrawn.
        newData?.let { data ->
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DestinationTagViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationTagViewHolder =
        DestinationTagViewHolder.from(parent, viewModel)
}
