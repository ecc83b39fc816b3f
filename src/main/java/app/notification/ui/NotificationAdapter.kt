/*
 * Builds notification rows, giving each new holder the inflated item_notification layout and the
 * NotificationViewModel that receives its clicks.
 */
package app.notification.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.notification.NotificationViewModel
import app.resources4.R

class NotificationAdapter(private val viewModel: NotificationViewModel) : BaseAdapter() {

    private val layoutId: Int = R.layout.item_notification

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // With attachToRoot false, the row is returned unattached but takes its layout params from
        // the parent.
        val view: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return NotificationViewHolder(view, viewModel)
    }
}
