/*
 * Binds an empty grid slot. It only gives the slot the same position-based background as a real
 * cell, after removing the header offset.
 */
package app.home.destinationlist

import android.view.View
import app.destination.Destination2
import app.util3.backgroundRes

class PlaceholderViewHolder(
    itemView: View,
    private val adapterController: DestinationListAdapter.AdapterController
) : BackgroundViewHolder(itemView) {
    override fun onBind(item: Destination2) {
        val adapterPosition = adapterPosition - adapterController.dummyItemSize
        val itemCount = adapterController.itemSize
        val res = getBackgroundRes(adapterPosition, itemCount)
        itemView.backgroundRes(res)
    }
}
