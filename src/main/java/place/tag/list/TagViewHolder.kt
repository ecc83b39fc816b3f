/*
 * Binds one Destination2 row: its name, a selection icon that mirrors the adapter's list, and a
 * decoration icon for two special ids. A tap anywhere on the row is passed to the icon's click
 * listener, which flips the icon's state and reports the change to the adapter.
 */
package place.tag.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.ui.BaseViewHolder
import app.destination.Destination2
import app.resources4.DrawableIds
import app.resources4.ViewIds2

class TagViewHolder(itemView: View, private val adapterController: TagListAdapter.SelectionListener) :
    BaseViewHolder<Destination2>(itemView) {
    private val title: TextView = itemView.findViewById(ViewIds2.title_textview)
    private val leftSrc: ImageView = itemView.findViewById(ViewIds2.ic_left)
    private val leftDeco: ImageView = itemView.findViewById(ViewIds2.title_tv_left_deco)

    init {
        // This layout hides the right button and the description for every row, so this is done
        // once per holder.
        itemView.findViewById<View>(ViewIds2.btn_right).visibility = View.GONE
        itemView.findViewById<View>(ViewIds2.desc_textview).visibility = View.GONE
    }

    override fun onBind(item: Destination2) {
        // Passing the tap on to the icon means the whole row and the icon share one toggle path.
        itemView.setOnClickListener {
            leftSrc.callOnClick()
        }
        title.text = item.getDisplayPoiName()
        // Holders are recycled, so the state is read from the adapter on every bind instead of
        // being kept from the last item.
        leftSrc.isSelected = adapterController.isCheckedItem(item)
        leftSrc.setOnClickListener {
            // The new state is the inverse of the current one. The adapter is updated before the
            // icon changes.
            val selected = !it.isSelected
            if (selected) {
                adapterController.checkItem(item)
            } else {
                adapterController.unCheckItem(item)
            }
            leftSrc.isSelected = selected
        }
        // -1 means the destination has no decoration icon
        val deco = when (item.destinationId) {
            "_home" -> DrawableIds.ic_home
            "_work" -> DrawableIds.ic_work
            else -> -1
        }

        // Setting GONE here stops a recycled row from keeping the previous item's icon.
        if (deco == -1) {
            leftDeco.visibility = View.GONE
        } else {
            leftDeco.setImageResource(deco)
            leftDeco.visibility = View.VISIBLE
        }
    }
}
