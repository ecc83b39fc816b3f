/*
 * Binds one widget destination row in a RecyclerView. The delete button asks the view model to
 * remove the row's item by id, and touching the edit icon starts a drag through the optional touch
 * helper.
 */
package widgetsetting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel
import app.databinding.MoreWidgetSettingListItemBinding
import widget.setting.WidgetSettingDestinationItem

class DestinationWidgetViewHolder(
    private val binding: MoreWidgetSettingListItemBinding,
    private val viewModel: WidgetSettingViewModel,
    private val touchHelper: ItemTouchHelper?
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(destinationItem: WidgetSettingDestinationItem) {
        // Listeners read binding.item only when they fire, so they act on whatever item is bound
        // at that moment.
        bindClickListeners()
        binding.item = destinationItem
        binding.executePendingBindings()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        binding.icWidgetDel.setOnClickListener {
            deleteDestinationItem(binding.item)
        }

        // Every touch event, not just a press, calls startDrag and is consumed; without a touch
        // helper the touch is still consumed but nothing moves.
        binding.icWidgetEdit.setOnTouchListener { it, event ->
            touchHelper?.startDrag(this)
            true
        }
    }

    /**
     * A null item, such as before any bind, is ignored.
     */
    private fun deleteDestinationItem(item: WidgetSettingDestinationItem?) {
        item?.apply {
            viewModel.deleteWidgetDestination(id)
        }
    }

    companion object {
        /**
         * Inflates the row without attaching it to parent, as RecyclerView attaches it;
         * touchHelper defaults to null, which turns dragging off.
         */
        fun from(
            parent: ViewGroup,
            viewModel: WidgetSettingViewModel,
            touchHelper: ItemTouchHelper? = null
        ): DestinationWidgetViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = MoreWidgetSettingListItemBinding.inflate(inflater, parent, false)
            return DestinationWidgetViewHolder(binding, viewModel, touchHelper)
        }
    }
}
