/*
 * Builds the rows of the recent destination list. Each created holder is given the same item view
 * model, list view model and coroutine scope, so every row reports its taps to these shared
 * objects.
 */
package app.recent.destination

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.recent.RecentDestinationListViewModel
import app.resources4.LayoutRes
import kotlinx.coroutines.CoroutineScope

class RecentDestinationAdapter(
    private val recentDestinationItemViewModel: app.recent.destination.RecentDestinationItemViewModel,
    private val recentDestinationListViewModel: RecentDestinationListViewModel,
    private val coroutineScope: CoroutineScope
) : BaseAdapter() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        val view =
            inflater.inflate(LayoutRes.item_recent_destination, parent, false)
        return app.recent.destination.RecentDestinationViewHolder(
            view,
            recentDestinationItemViewModel,
            recentDestinationListViewModel,
            coroutineScope
        )
    }
}
