/*
 * Lets the list diff match rows by id and redraw them only when the items are no longer equal.
 */
package app.recent.destination

import app.common.ui.ValueDiffCallback

class RecentDestinationDiffCallback : ValueDiffCallback<RecentDestinationListItem> {
    override fun areContentsTheSame(
        oldItem: RecentDestinationListItem?,
        newItem: RecentDestinationListItem?
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: RecentDestinationListItem?,
        newItem: RecentDestinationListItem?
    ): Boolean {
        // Two null items, or two items whose ids are both null, count as the same row.
        return oldItem?.id == newItem?.id
    }

}
