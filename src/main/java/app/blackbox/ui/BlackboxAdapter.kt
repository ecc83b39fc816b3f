/*
 * Binds a list of BlackBoxItemData rows to views. The adapter hands its list to the base adapter
 * once, at construction. For each holder it inflates item_blackbox and passes every holder the
 * same click callback. Each holder fills four text views from one item.
 */
package app.blackbox.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.model5.BlackBoxItemData
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.ViewIds
import com.brisavik.navi.base.view.NaviTextView

class BlackboxAdapter(
    itemList: List<BlackBoxItemData>,
    private val itemClick: (Int) -> Unit
) : BaseAdapter() {

    init {
        // Items are handed over once here; itemList itself is not kept as a field of this adapter.
        this.setItems(itemList)
    }

    class BlackboxViewHolder(itemView: View, itemClick: (Int) -> Unit) : BaseViewHolder<BlackBoxItemData>(itemView, itemClick) {
        private val durationView: NaviTextView = itemView.findViewById(ViewIds.item_blackbox_duration)
        private val dateView: NaviTextView = itemView.findViewById(ViewIds.item_blackbox_date)
        private val startView: NaviTextView = itemView.findViewById(ViewIds.item_blackbox_start)
        private val endView: NaviTextView = itemView.findViewById(ViewIds.item_blackbox_end)

        override fun onBind(item: BlackBoxItemData) {
            // Start and end lines are built as localized label, then " : ", then the place, so a
            // from value of "A" becomes "<start label> : A".
            val startArrow = itemView.context.getString(StringIds.label_dest_info_start) + " : " + item.from
            val endArrow = itemView.context.getString(StringIds.label_dest_info_arrive) + " : " + item.to

            durationView.text = item.duration
            dateView.text = item.date
            startView.text = startArrow
            endView.text = endArrow
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // attachToRoot is false because the list adds the row view itself; parent is passed only
        // so the root's layout params are resolved against it.
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_blackbox, parent, false)
        return BlackboxViewHolder(view, itemClick)
    }
}
