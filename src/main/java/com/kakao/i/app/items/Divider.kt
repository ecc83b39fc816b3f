/*
 * Binds a divider line with a start margin given in dp and turned into pixels. A margin of 0, the
 * default, makes the line run full width.
 */
package com.kakao.i.app.items

import android.view.ViewGroup
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.app.dp2px
import com.kakao.i.databinding.TeltevioSdkListItemDividerBinding

class Divider(private val margin: Int = 0) : KKAdapter.ViewInjector {
    override fun layoutId() = R.layout.teltevio_sdk_list_item_divider
    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = TeltevioSdkListItemDividerBinding.bind(viewHolder.itemView)
        binding.line.layoutParams = (binding.line.layoutParams as ViewGroup.LayoutParams).apply {
            // The margin is applied only when the parent gives margin-capable params; otherwise
            // the params are put back unchanged.
            if (this is ViewGroup.MarginLayoutParams) {
                setMargins(margin.dp2px(viewHolder.itemView.context), 0, 0, 0)
            }
        }
    }
}
