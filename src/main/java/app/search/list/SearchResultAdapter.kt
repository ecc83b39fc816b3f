/*
 * Shows paged search results with two kinds of row: EmptyItem uses SearchResultPlainHolder and
 * KeywordItem uses SearchResultDestinationHolder. getItemViewType turns each item into its class's
 * hashCode, onCreateViewHolder picks the holder from that number, and onBindViewHolder checks the
 * number again before it casts the holder and the item. Any other subtype, or a null placeholder
 * from getItem, ends in IllegalStateException.
 */
package app.search.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchDestinationItem
import app.search.SearchDestinationItem.EmptyItem
import app.search.SearchDestinationItem.KeywordItem
import app.ui.binding.ItemSearchDestinationResultHeaderBinding
import app.ui.binding.SearchDestinationResultItemBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class SearchResultAdapter(
    private val viewModel: SearchViewModel
) : PagingDataAdapter<SearchDestinationItem, RecyclerView.ViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The safe cast with let skips binding if the item is not the expected type; the
            // holder cast depends on onCreateViewHolder having built the holder for the same
            // view-type value.
            EmptyItem::class.hashCode() -> (getItem(position) as? EmptyItem)?.let { item -> (holder as SearchResultPlainHolder).onBind(item) }
            KeywordItem::class.hashCode() -> (getItem(position) as? KeywordItem)?.let { item -> (holder as SearchResultDestinationHolder).onBind(item) }
            else -> throw IllegalStateException("Unknown SearchDestinationResult Type!")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            EmptyItem::class.hashCode() -> createPlainHolder(inflater, parent)
            KeywordItem::class.hashCode() -> createDestinationHolder(inflater, parent)
            else -> throw IllegalStateException("Unknown SearchDestinationResult Type!")
        }
    }

    /**
     * The values returned here must match the ones checked in onCreateViewHolder and
     * onBindViewHolder, which is why all three use the same ::class.hashCode() expressions.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is EmptyItem -> EmptyItem::class.hashCode()
            is KeywordItem -> KeywordItem::class.hashCode()
            else -> throw IllegalStateException("Unknown SearchDestinationResult Type! : " + (getItem(position) ?: ""::class.java.simpleName))
        }
    }

    private fun createPlainHolder(inflater: LayoutInflater, parent: ViewGroup): SearchResultPlainHolder {
        return SearchResultPlainHolder(
            ItemSearchDestinationResultHeaderBinding.inflate(inflater, parent, false),
            viewModel
        )
    }

    private fun createDestinationHolder(inflater: LayoutInflater, parent: ViewGroup): SearchResultDestinationHolder {
        return SearchResultDestinationHolder(
            SearchDestinationResultItemBinding.inflate(inflater, parent, false),
            viewModel
        )
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<SearchDestinationItem>() {
            override fun areItemsTheSame(oldItem: SearchDestinationItem, newItem: SearchDestinationItem): Boolean {
                // Only a pair of KeywordItems is matched by poiId; any other pair counts as the
                // same row. For example, an old EmptyItem and a new KeywordItem are treated as one
                // row and then compared by equality, so the row is updated in place.
                return if ((oldItem is KeywordItem && newItem is KeywordItem)) {
                    oldItem.poiId == newItem.poiId
                } else true
            }

            override fun areContentsTheSame(oldItem: SearchDestinationItem, newItem: SearchDestinationItem): Boolean {
                // Uses the items' equals, and a difference makes the row bind again.
                return oldItem == newItem
            }
        }
    }
}
