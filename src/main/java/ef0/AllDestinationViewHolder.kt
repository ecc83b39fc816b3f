/*
 * Binds the all-destinations tag row by showing the tag's display name and destination count.
 * Tapping the row's layer opens the tag edit detail screen with a null tag. Taps are throttled to
 * one per 500 ms per stream and also checked against the shared lastEventTime, which TagViewHolder
 * writes too.
 */
package ef0

import android.view.View
import android.widget.TextView
import app.common.ui.BaseViewHolder
import app.destination.DestinationTag
import app.place2.TagDisplayHelper
import app.resources4.ViewIds2
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.place.tag.edit.TagEditViewModel
import java.util.concurrent.TimeUnit

class AllDestinationViewHolder(
	itemView: View,
	private val tagEditViewModel: TagEditViewModel
) : BaseViewHolder<DestinationTag>(itemView) {

	private val titleTextView: TextView = itemView.findViewById(ViewIds2.title_textview)
	private val descTextView: TextView = itemView.findViewById(ViewIds2.desc_textview)
	private val layer: View = itemView.findViewById(ViewIds2.place_all_layer)

	/**
	 * A tap passes only when lastEventTime is negative or more than 500 ms old, so taps at 1000
	 * and 1300 ms let only the first through.
	 */
	override fun onBind(item: DestinationTag) {
		titleTextView.text = TagDisplayHelper.convertTagName(itemView.context, item)
		descTextView.text = item.destinationCount.toString()

		// 직전 클릭 후 500ms 이내의 클릭은 무시
		layer.clicks()
			.throttleFirst(500L, TimeUnit.MILLISECONDS)
			.map { System.currentTimeMillis() }
			.filter { t -> lastEventTime < 0 || t - lastEventTime > 500L }
			.doAfterNext { t -> lastEventTime = t }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ tagEditViewModel.showTagEditDetailScreen(null) }, {})
	}
}
