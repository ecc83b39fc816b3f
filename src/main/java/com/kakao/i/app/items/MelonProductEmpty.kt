/*
 * Placeholder row that supplies only a layout and binds no data.
 */
package com.kakao.i.app.items

import com.kakao.i.R
import com.kakao.i.app.KKAdapter

internal class MelonProductEmpty : KKAdapter.ViewInjector {
    override fun layoutId() = R.layout.teltevio_sdk_list_item_melon_empty
}
