/*
 * Row with a title and a button whose label and click handler are both optional.
 */
package com.kakao.i.app.items

import android.view.View
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemTitleButtonBinding

internal class TitleButton(private val title: String, private val buttonText: String?, private val action: ((View) -> Unit)?) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.teltevio_sdk_list_item_title_button

    override fun inject(viewHolder: KKAdapter.VH) {
        TeltevioSdkListItemTitleButtonBinding.bind(viewHolder.itemView).run {
            titleView.text = title
            button.text = buttonText
            // A null action passes a null listener, which clears any handler left on a reused
            // view; otherwise the lambda is wrapped as the click listener.
            button.setOnClickListener(action?.let { { v: View -> it(v) } })
        }
    }

}
