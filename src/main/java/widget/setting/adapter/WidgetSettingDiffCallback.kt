package widget.setting.adapter

import androidx.recyclerview.widget.DiffUtil
import widget.setting.WidgetSettingDestinationItem

/**
 * Rows are the same destination when their ids match; contents compare the whole item.
 */
object WidgetSettingDiffCallback : DiffUtil.ItemCallback<WidgetSettingDestinationItem>() {
    override fun areItemsTheSame(oldItem: WidgetSettingDestinationItem, newItem: WidgetSettingDestinationItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: WidgetSettingDestinationItem, newItem: WidgetSettingDestinationItem): Boolean =
        oldItem == newItem
}
