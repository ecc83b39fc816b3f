package app.ui.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.databinding.ItemSearchAddressCityBinding
import app.search2.SearchAddress.AreaCode

/**
 * The address search's area list: one row a city, district or dong, each handing its area to
 * clickListener.
 */
class AddressResultAdapter(
    private val clickListener: (AreaCode) -> Unit
) : ListAdapter<AreaCode, ItemViewHolder>(AreaCodeDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(
            ItemSearchAddressCityBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickListener
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    private object AreaCodeDiff : DiffUtil.ItemCallback<AreaCode>() {
        override fun areItemsTheSame(oldItem: AreaCode, newItem: AreaCode): Boolean =
            oldItem.code == newItem.code && oldItem.fullName == newItem.fullName

        override fun areContentsTheSame(oldItem: AreaCode, newItem: AreaCode): Boolean =
            oldItem == newItem
    }
}
