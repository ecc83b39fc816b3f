/*
 * This ListAdapter shows a mixed list of title and content rows. ListAdapter diffs each submitted
 * list with DiffUtil before dispatching updates. A layout resource id serves as the view type.
 * onCreateViewHolder picks the holder from that id, and onBindViewHolder casts the item by
 * checking the holder's class.
 */
package com.brisavik.navi.home.ui.more

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.common.ui.BaseViewHolder
import com.brisavik.navi.home.ui.more.MoreItem as DevRemoteConfigData
import app.resources4.LayoutRes

class DevRemoteConfigAdapter :
    ListAdapter<DevRemoteConfigData, BaseViewHolder<*>>(diffCallback) {


    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DevRemoteConfigData>() {
            override fun areItemsTheSame(oldItem: DevRemoteConfigData, newItem: DevRemoteConfigData): Boolean {
                // Content rows count as the same item when their keys match, so a changed row with
                // the same key is updated rather than removed and reinserted. Other pairs, such as
                // two title rows, fall back to full equality.
                return if (oldItem is DevRemoteConfigData.Content && newItem is DevRemoteConfigData.Content) {
                    oldItem.key == newItem.key
                } else oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: DevRemoteConfigData, newItem: DevRemoteConfigData) =
                oldItem == newItem
        }
    }



    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DevRemoteConfigData.Title -> LayoutRes.item_dev_remote_config_title
            is DevRemoteConfigData.Content -> LayoutRes.item_dev_remote_config_content
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is ContentViewHolder) {
            holder.onBind(getItem(position) as DevRemoteConfigData.Content)
        } else if (holder is TitleViewHolder) {
            holder.onBind(getItem(position) as DevRemoteConfigData.Title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {

        // Any view type other than the content layout gets a TitleViewHolder.
        return if (viewType == LayoutRes.item_dev_remote_config_content) {
            ContentViewHolder.create(parent)
        } else TitleViewHolder.create(parent)
    }

}
