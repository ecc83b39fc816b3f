/*
 * Creates the row views for a list of tags. Each row's holder gets the selected tag and the click
 * callback, and uses the selected tag to highlight its own row.
 */
package app.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.destination.DestinationTag
import app.resources4.LayoutRes

class TagListAdapter(
    private val currentTag: DestinationTag, private val itemClickListener: (Int) -> Unit) :
        BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            BaseViewHolder<*> {

        val inflater = LayoutInflater.from(parent.context)
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the list.
        val view = inflater.inflate(LayoutRes.item_tag_list, parent, false)
        return TagViewHolder(view, currentTag, itemClickListener)
    }
}
