/*
 * Shows one notification's message and time, tints unread ones, and forwards throttled clicks to
 * the view model. The click subscription is made once per holder, while onBind replaces the item
 * it reports, so a recycled holder reports the notification it currently shows.
 */
package app.notification.ui

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.ui.BaseViewHolder
import app.notification.NotificationViewModel
import app.notification.NotificationVo
import app.resources4.R
import app.res.theme.R as ThemeR
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class NotificationViewHolder(itemView: View, viewModel: NotificationViewModel) : BaseViewHolder<NotificationVo>(itemView) {

    /**
     * Null until the first onBind, so an earlier click calls nothing.
     */
    private var item: NotificationVo? = null

    private val message = itemView.findViewById<TextView>(R.id.tv_noti_message)

    private val time = itemView.findViewById<TextView>(R.id.tv_noti_time)

    /**
     * For example, with lastEventTime at 1000, a click at 1300 is dropped, and one at 1600 passes
     * and sets lastEventTime to 1600.
     */
    init {
        // Clicks coming within 500 ms of the last handled click (shared across the app) are dropped
        itemView.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                item?.let { viewModel.clickNotification(it) }
            }, {})
    }

    override fun onBind(item: NotificationVo) {
        this.item = item

        message.text = item.msg
        time.text = item.createdAt
        // Both branches set a colour, so a recycled row loses an old highlight.
        val bgColor = if (item.isNew) {
            ThemeR.color.color_f0f5ff
        } else {
            ThemeR.color.white
        }
        itemView.rootView.setBackgroundColor(ContextCompat.getColor(itemView.context, bgColor))
    }
}
