/*
 * Shows widget destination items through ListAdapter diffing and hands drag moves to the view
 * model's swap method. Each view holder gets the ItemTouchHelper held when it is created, so
 * setTouchHelper must run before holders are made, or they receive null.
 */
package widget.setting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import app.common.ui.SwipeDragCallback
import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel
import widgetsetting.DestinationWidgetViewHolder
import widget.setting.WidgetSettingDestinationItem

class WidgetSettingAdapter(
    private val viewModel: WidgetSettingViewModel
) : ListAdapter<WidgetSettingDestinationItem, DestinationWidgetViewHolder>(WidgetSettingDiffCallback),
    SwipeDragCallback.DragListener {

    private var touchHelper: ItemTouchHelper? = null

    fun setTouchHelper(itemTouchHelper: ItemTouchHelper) {
        touchHelper = itemTouchHelper
    }

    override fun onDrag(prePosition: Int, currPosition: Int) {
        // A swap is requested only when the target position lies inside the current list.
        if(currentList.size > currPosition) viewModel.swapWidgetDestinations(prePosition, currPosition)
    }

    override fun onStart() {
        // DO nothing
    }

    override fun onFinish() {
        // DO nothing
    }

    override fun onDrop(position: Int) {
        // DO nothing
    }

    override fun onBindViewHolder(holder: DestinationWidgetViewHolder, position: Int) {
      holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationWidgetViewHolder =
        DestinationWidgetViewHolder.from(parent, viewModel, touchHelper)

}
