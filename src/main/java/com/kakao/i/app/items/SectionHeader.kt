/*
 * Open header row that writes its fixed title into the header layout's title view on every bind.
 */
package com.kakao.i.app.items

import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemHeaderBinding

internal open class SectionHeader(private val title: String) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.teltevio_sdk_list_item_header

    override fun inject(viewHolder: KKAdapter.VH) {
        TeltevioSdkListItemHeaderBinding.bind(viewHolder.itemView).titleView.text = title
    }
}
