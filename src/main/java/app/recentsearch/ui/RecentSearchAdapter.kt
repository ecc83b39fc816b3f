/*
 * Adapts grid entries for the recent-search list into two row kinds: StationEdit rows get a
 * RecentBookmarkHolder, which receives the view model to handle clicks, and PlaceHolder rows get a
 * RecentItemHolder. getItemViewType and onCreateViewHolder must agree on the view-type keys, which
 * are the hash codes of the two entry classes.
 */
package app.recentsearch.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseItemAdapter
import adapter.BaseViewHolder
import app.bookmark.GridEntry
import app.ui.binding.ItemBookmarkRecentSearchEditBinding
import app.ui.binding.ItemBookmarkRecentSearchPlaceholderBinding
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel

internal class RecentSearchAdapter(
    private val viewModel: BookmarkViewModel,
) : BaseItemAdapter() {

    /**
     * Any other entry type throws IllegalStateException via error, naming the item's class.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is GridEntry.StationEdit -> GridEntry.StationEdit::class.java.hashCode()
            is GridEntry.PlaceHolder -> GridEntry.PlaceHolder::class.java.hashCode()
            else -> {
                error("Unknown RecentSearchItem Type! : ${getItem(position)::class.java.simpleName}")
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*, *> {
        val inflater = LayoutInflater.from(parent.context)

        // viewType is the class hash code produced by getItemViewType; an unmatched value throws.
        return when (viewType) {
            GridEntry.StationEdit::class.java.hashCode() -> createBookmarkHolder(inflater, parent)
            GridEntry.PlaceHolder::class.java.hashCode() -> createItemHolder(inflater, parent)
            else -> {
                error("Unknown RecentSearchItem Type!")
            }
        }
    }

    private fun createBookmarkHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecentBookmarkHolder {
        // Inflated with attachToRoot false because RecyclerView attaches holder views itself.
        return ItemBookmarkRecentSearchEditBinding.inflate(inflater, parent, false)
            .let { RecentBookmarkHolder(it, viewModel) }
    }

    private fun createItemHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecentItemHolder {
        return ItemBookmarkRecentSearchPlaceholderBinding.inflate(inflater, parent, false)
            .let { RecentItemHolder(it) }
    }
}
