/*
 * Binds a regular tag row by showing the tag name and destination count. A row tap opens the tag
 * edit detail screen for this tag, and the end button opens the destination add screen for it. The
 * end button is disabled for a tag with an empty name. Its taps pass the same 500 ms throttle and
 * shared lastEventTime check used by AllDestinationViewHolder.
 */
package ef0

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.common.ui.BaseViewHolder
import app.destination.DestinationTag
import app.place2.TagDisplayHelper
import app.place2.TagViewModel
import app.res.theme.DrawableRes
import app.resources4.DrawableIds
import app.resources4.ViewIds2
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.place.tag.edit.TagEditViewModel
import java.util.concurrent.TimeUnit

class TagViewHolder(
	itemView: View,
	private val tagViewModel: TagViewModel,
	private val tagEditViewModel: TagEditViewModel
) : BaseViewHolder<DestinationTag>(itemView) {

	private val titleTextView: TextView = itemView.findViewById(ViewIds2.title_textview)
	private val descTextView: TextView = itemView.findViewById(ViewIds2.desc_textview)
	private val btnEnd: AppCompatImageButton = itemView.findViewById(ViewIds2.btn_right)

	init {
		// Hides the left icon on every row, and the !! throws if the layout has no such view.
		itemView.findViewById<View>(ViewIds2.ic_left)!!.visibility = View.GONE
	}

	override fun onBind(item: DestinationTag) {
		val name = TagDisplayHelper.convertTagName(itemView.context, item)
		// For type 0 the name is set in its toString() form, while other types keep the value as
		// returned.
		titleTextView.text = if (item.type == 0) name.toString() else name
		descTextView.text = item.destinationCount.toString()

		// Reassigned on each bind so a row tap uses the current item's tagName.
		onItemClick = {
			tagEditViewModel.showTagEditDetailScreen(item.tagName)
		}

		// 직전 클릭 후 500ms 이내의 클릭은 무시
		btnEnd.clicks()
			.throttleFirst(500L, TimeUnit.MILLISECONDS)
			.map { System.currentTimeMillis() }
			.filter { t -> lastEventTime < 0 || t - lastEventTime > 500L }
			.doAfterNext { t -> lastEventTime = t }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ tagViewModel.showDestinationAddScreen(item.tagName) }, {})

		// An empty tag name shows an arrow with no background and disables the button, so it gives
		// no clicks to the add-screen stream.
		if (item.tagName.isEmpty()) {
			btnEnd.setImageResource(DrawableIds.ic_arrow_right)
			btnEnd.setBackgroundResource(0)
			btnEnd.isEnabled = false
		} else {
			btnEnd.setImageResource(DrawableIds.ic_add_lite)
			btnEnd.setBackgroundResource(DrawableRes.bg_round_btn_r4)
			btnEnd.isEnabled = true
		}
	}
}
