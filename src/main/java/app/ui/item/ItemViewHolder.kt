/*
 * Binds one AreaCode to a list row. It sets the name as both the text and the accessibility
 * description, and sends throttled clicks to clickListener. It also picks the text alignment from
 * the item's code and type.
 */
package app.ui.item

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSearchAddressCityBinding
import app.search2.SearchAddress.AreaCode
import app.util2.DeviceUtils.dpToPx
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ItemViewHolder(
    val binding: ItemSearchAddressCityBinding,
    val clickListener: (AreaCode) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(item: AreaCode) {
        itemView.contentDescription = item.name

        with(binding.tvName) {
            text = item.name
            // Clicks go through two gates: throttleFirst keeps only the first click in each 500 ms
            // on this view, then the filter checks the shared lastEventTime, which doAfterNext
            // updates after each click passes.
            clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                // Drops clicks that come within 500 ms of the last handled click anywhere
                .filter { lastEventTime < 0 || it - lastEventTime > 500 }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ clickListener(item) }, { })
        }

        // Both branches set gravity and left padding because holders are reused, so values from a
        // previously bound row would otherwise remain. A row with a null code and type R is
        // left-aligned with a 20 dp start, and all other rows are centered with no left padding.
        if (item.code == null && item.type == "R") {
            binding.tvName.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            binding.tvName.setPadding(
                dpToPx(itemView.context, 20f),
                binding.tvName.paddingTop,
                binding.tvName.paddingRight,
                binding.tvName.paddingBottom
            )
        } else {
            binding.tvName.gravity = Gravity.CENTER
            binding.tvName.setPadding(
                0,
                binding.tvName.paddingTop,
                binding.tvName.paddingRight,
                binding.tvName.paddingBottom
            )
        }
    }
}
