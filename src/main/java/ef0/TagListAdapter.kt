/*
 * Picks a row layout per item and creates the matching holder. A DestinationTag of type 1 gets the
 * all-destination layout with AllDestinationViewHolder, and every other item gets the plain tag
 * layout with TagViewHolder.
 */
package ef0

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.destination.DestinationTag
import app.place2.TagViewModel
import app.resources4.LayoutRes
import com.brisavik.navi.home.ui.place.tag.edit.TagEditViewModel

class TagListAdapter(
	private val tagViewModel: TagViewModel,
	private val tagEditViewModel: TagEditViewModel
) : BaseAdapter() {
	override fun getItemViewType(position: Int): Int {
		return when (val item = getItem(position)) {
			is DestinationTag -> {
				// Only type 1 is treated as the all-destinations entry.
				if (item.type == 1) LayoutRes.item_tag_list_all_destination
				else LayoutRes.item_tag_list
			}
			else -> LayoutRes.item_tag_list
		}
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): BaseViewHolder<*> {
		val inflater = LayoutInflater.from(parent.context)
		// The layout id doubles as the view type, so it is inflated directly.
		val view = inflater.inflate(viewType, parent, false)
		// Any view type other than the all-destination layout falls back to TagViewHolder.
		return when (viewType) {
			LayoutRes.item_tag_list_all_destination -> AllDestinationViewHolder(view, tagEditViewModel)
			else -> TagViewHolder(view, tagViewModel, tagEditViewModel)
		}
	}
}
