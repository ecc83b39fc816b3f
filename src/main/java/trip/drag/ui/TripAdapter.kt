/*
 * Every row, whatever its view type, is a TripBottomViewHolder wired to the trip delegate.
 * DragCallback refuses to move items onto these rows.
 */
package trip.drag.ui

import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.route.trip.TripBottomViewHolder
import trip.listener.TripEventListener

class TripAdapter(private val tripDelegate: TripEventListener): BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return TripBottomViewHolder.newInstance(parent, tripDelegate)
    }
}
