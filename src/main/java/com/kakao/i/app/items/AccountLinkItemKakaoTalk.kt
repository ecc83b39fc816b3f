/*
 * Shows the KakaoTalk account-link row: the base switch row plus an arrow and an attention panel,
 * all reporting to an AccountLinkActionListener. Every action splits on the result's isTalkUser
 * flag. For a talk user, the switch toggle is forwarded as is, and the arrow and panel report
 * onFailure. Otherwise, the switch, arrow and panel all report onSuccess.
 */
package com.kakao.i.app.items

import android.view.View
import android.widget.CompoundButton
import accountlink.listener.AccountLinkActionListener
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemAccountTalkBinding

class AccountLinkItemKakaoTalk(
    private val accountLink: AccountLink,
    private val listener: AccountLinkActionListener?
) : AccountLinkItem(accountLink, object : IAccountLinkListener {
    override fun checked(view: CompoundButton, accountLink: AccountLink, isChecked: Boolean) {
        // A null result counts as not a talk user, matching the == true check in inject.
        val talkUser = accountLink.result?.isTalkUser ?: false
        if (talkUser)
            listener?.checked(view, accountLink, isChecked)
        else
            listener?.onSuccess()
    }
}) {

    override fun layoutId(): Int = R.layout.teltevio_sdk_list_item_account_talk

    override fun inject(viewHolder: KKAdapter.VH) {
        // Runs first, so the base row has set the switch label, state and change listener before
        // the click handlers below are added.
        super.inject(viewHolder)

        TeltevioSdkListItemAccountTalkBinding.bind(viewHolder.itemView)?.run {
            if (accountLink.result?.isTalkUser == true) {
                arrow?.setOnClickListener { onArrowClickedTalk(it) }
                panelTalkAttention?.setOnClickListener { onPanelClickedTalk(it) }
            } else {
                arrow?.setOnClickListener { onArrowClickedNonTalk(it) }
                panelTalkAttention?.setOnClickListener { onPanelClickedNonTalk(it) }
            }
        }
    }

    private fun onPanelClickedTalk(v: View) = listener?.onFailure()

    private fun onArrowClickedTalk(v: View) = listener?.onFailure()

    private fun onPanelClickedNonTalk(v: View) = listener?.onSuccess()

    private fun onArrowClickedNonTalk(v: View) = listener?.onSuccess()
}
