/*
 * Plain text row that writes its string into the basic text layout's title on every bind.
 */
package com.kakao.i.app.items

import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemBasicTextBinding

internal class TextItem(private val title: String) : KKAdapter.ViewInjector {
    override fun layoutId() = R.layout.teltevio_sdk_list_item_basic_text

    override fun inject(viewHolder: KKAdapter.VH) {
        TeltevioSdkListItemBasicTextBinding.bind(viewHolder.itemView).title.text = title
    }
}
