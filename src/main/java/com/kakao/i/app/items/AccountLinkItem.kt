/*
 * Binds one account-link row to a switch labelled with the provider's display name and checked by
 * AccountLink.isActivated(). User taps never flip the switch themselves; they are forwarded to an
 * optional IAccountLinkListener.
 */
package com.kakao.i.app.items

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.kakao.i.R
import com.kakao.i.app.KKAdapter

open class AccountLinkItem(
    private val accountLink: AccountLink,
    private var listener: IAccountLinkListener? = null
) : KKAdapter.ViewInjector {

    override fun layoutId(): Int = R.layout.teltevio_sdk_list_item_account

    fun setListener(listener: IAccountLinkListener) {
        this.listener = listener
    }

    override fun inject(viewHolder: KKAdapter.VH) {
        viewHolder.itemView.findViewById<SwitchCompat>(R.id.switchAccount).run {
            text = accountLink.provider.displayName
            isChecked = accountLink.isActivated()

            setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedChanged(buttonView, isChecked)
            }
        }
    }

    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Snaps the switch back to the model's state, so the tap alone never changes what it
        // shows.
        buttonView.isChecked = accountLink.isActivated()
        // isPressed tells a user touch apart from isChecked being set in code, as during binding,
        // so only touches reach the listener.
        if (buttonView.isPressed) listener?.checked(buttonView, accountLink, isChecked)
    }
}
