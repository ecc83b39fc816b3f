/*
 * Switch row whose checked and enabled states come from lambdas read on every bind, so the row
 * shows current values rather than those at construction.
 */
package com.kakao.i.app.items

import android.widget.CompoundButton
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemSwitchBinding

internal class SwitchItem(
    private val title: String,
    private val checked: () -> Boolean = {
        false
    },
    private val enabled: () -> Boolean = {
        true
    },
    private val action: ((CompoundButton, Boolean) -> Unit)? = null
) : KKAdapter.ViewInjector {

    override fun layoutId(): Int = R.layout.teltevio_sdk_list_item_switch

    override fun inject(viewHolder: KKAdapter.VH) = with(TeltevioSdkListItemSwitchBinding.bind(viewHolder.itemView).switchCompat) {
        text = title
        isChecked = checked()
        isEnabled = enabled()
        // The listener is attached after isChecked is set, so the initial state does not call this
        // row's action; a null action makes toggles do nothing.
        setOnCheckedChangeListener { buttonView, isChecked ->
            action?.invoke(buttonView, buttonView.isChecked)
        }
    }
}
