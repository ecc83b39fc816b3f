/*
 * Inflates the item_carselect row for every view type and wraps it in a CarViewHolder that gets
 * the active car index and the click callback.
 */
package carselect

import android.view.LayoutInflater
import android.view.ViewGroup
import app.carservice.vertical.CarOwnerCarInfo
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.resources4.LayoutRes

internal class CarSelectAdapter(
    private val currentCar: Int,
    private val itemClickListener: (Int) -> Unit
) : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_carselect, parent, false)

        return CarViewHolder(itemView, currentCar, itemClickListener)
    }
}
