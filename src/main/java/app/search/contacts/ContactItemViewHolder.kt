/*
 * Fills a contact list row with a one-based counter, the contact's name and its formatted number,
 * and leaves click handling to the base holder.
 */
package app.search.contacts

import android.view.View
import android.widget.TextView
import app.common.ui.BaseViewHolder
import app.res4.IdRes

class ContactItemViewHolder(
    itemView: View,
    onItemClick: ((Int) -> Unit)? = null
) : BaseViewHolder<ContactItem>(itemView, onItemClick, 1000L) {
    private val countTextView = itemView.findViewById<TextView>(IdRes.tv_count)
    private val nameTextView = itemView.findViewById<TextView>(IdRes.tv_name)
    private val phoneNumberTextView = itemView.findViewById<TextView>(IdRes.tv_phone_numb)

    override fun onBind(item: ContactItem) {
        // layoutPosition starts at zero, so the row at position 0 shows 1.
        countTextView.text = (layoutPosition + 1).toString()
        nameTextView.text = item.name
        phoneNumberTextView.text = item.formattedPhoneNumb
    }
}
