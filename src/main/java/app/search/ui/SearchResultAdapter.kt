/*
 * Lists rich locations or contacts: each setter records the kind and hands the items to the base
 * adapter, the item class picks a layout id used as view type, and that id picks the holder, which
 * reports clicks by position.
 */
package app.search.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.map.model3.RichLocation
import app.poi.list.PoiViewHolder
import app.res4.LayoutRes
import app.search.contacts.ContactItem
import app.search.contacts.ContactItemViewHolder

class SearchResultAdapter : BaseAdapter() {
    var contentType = ContentType.NONE
    var onRichLocationClick: ((RichLocation) -> Unit)? = null
    var onContactItemClick: ((ContactItem) -> Unit)? = null

    // The layout id of each item doubles as its view type.
    override fun getItemViewType(position: Int): Int {
        // Other item classes throw IllegalStateException, so only these two types may be set.
        return when (val model = getItem(position)) {
            is RichLocation -> LayoutRes.teltevio_list_search_item
            is ContactItem -> LayoutRes.teltevio_list_contacts_item
            else -> error("invalid item type : ${model::class.java.simpleName}")
        }
    }


    enum class ContentType { RICH_LOCATION, CONTACT, NONE }

    fun setContactItems(items: List<ContactItem>) {
        contentType = ContentType.CONTACT
        setItems(items)
    }

    fun setRichLocations(items: List<RichLocation>) {
        contentType = ContentType.RICH_LOCATION
        setItems(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is already a layout id, so it inflates directly; false leaves attaching to the
        // parent list.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            // At click time the item is fetched again and cast safely, so a wrong type or a null
            // callback does nothing.
            LayoutRes.teltevio_list_search_item -> PoiViewHolder(view) { position ->
                (getItem(position) as? RichLocation)?.let { onRichLocationClick?.invoke(it) }
            }
            LayoutRes.teltevio_list_contacts_item -> ContactItemViewHolder(view) { position ->
                (getItem(position) as? ContactItem)?.let { onContactItemClick?.invoke(it) }
            }
            else -> error("invalid layout id or view type!!!!")
        }
    }
}
