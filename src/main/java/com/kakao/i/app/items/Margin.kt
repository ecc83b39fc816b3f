/*
 * Binds a spacer row whose height is given in dp and turned into pixels. A background color
 * resource is optional.
 */
package com.kakao.i.app.items

import android.view.ViewGroup
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.app.dp2px

class Margin(private val height: Int, private val colorRes: Int = 0) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.teltevio_sdk_list_item_margin
    override fun inject(viewHolder: KKAdapter.VH) {
        viewHolder.itemView.also {
            it.layoutParams = (it.layoutParams as ViewGroup.LayoutParams).apply {
                // The explicit label is needed because a plain `height` inside apply would mean
                // the LayoutParams field.
                this.height = this@Margin.height.dp2px(viewHolder.itemView.context)
            }
            // A colorRes of 0 means no color; the background is cleared so a recycled row does not
            // keep an earlier color.
            if (colorRes != 0) {
                it.setBackgroundResource(colorRes)
            } else {
                it.background = null
            }
        }
    }
}
