/*
 * Binds a titled row with a check mark. The checked state is read from a lambda on each bind, so
 * rebinding shows the current value. An unchecked mark is INVISIBLE rather than GONE, so the row
 * layout does not shift.
 */
package com.kakao.i.app.items

import android.view.View
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemCheckboxBinding

open class CheckItem(
    private val title: String,
    private val checked: () -> Boolean,
    private val action: (view: View) -> Unit
) : KKAdapter.ViewInjector {
    override fun layoutId() = R.layout.teltevio_sdk_list_item_checkbox
    override fun inject(viewHolder: KKAdapter.VH) {
        val b = TeltevioSdkListItemCheckboxBinding.bind(viewHolder.itemView)
        b.titleView.text = title
        // Read once so that the mark and the spoken description agree.
        val isChecked = checked()
        b.checkView.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        b.root.apply {
            setOnClickListener(action)
            // The description reads in the order state, title, button word.
            contentDescription =
                (if (isChecked) context.getString(R.string.teltevio_sdk_cd_checked) else context.getString(R.string.teltevio_sdk_cd_not_checked)) +
                " " + title + " " + context.getString(R.string.teltevio_sdk_cd_button)
        }
    }
}
