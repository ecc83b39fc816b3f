/*
 * Shows the account links as a nested list inside one row. Each time the link list emits, the code
 * builds a new set of row injectors and puts them in a fresh inner adapter. The provider name of
 * each link picks its row type and the spacing around it. The talk and melon rows get their
 * listeners, and the melon row also gets the products live data. The row's context must be a
 * LifecycleOwner, because the observer is tied to its lifecycle.
 */
package com.kakao.i.app.items

import accountlink.listener.AccountLinkActionListener
import accountlink.listener.AccountLinkResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.databinding.TeltevioSdkSimpleRecyclerviewBinding

class AccountLinksItem(
    private val accountLinksLiveData: LiveData<List<AccountLink>>,
    private val melonProductsLiveData: LiveData<MelonProductsResult>,
    private val talkListener: AccountLinkActionListener,
    private val melonListener: AccountLinkResultListener
) : KKAdapter.ViewInjector {

    private var linksObserver: Observer<List<AccountLink>>? = null

    override fun layoutId(): Int = R.layout.teltevio_sdk_simple_recyclerview

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = TeltevioSdkSimpleRecyclerviewBinding.bind(viewHolder.itemView)
        // The `as` cast throws ClassCastException if the context is not a LifecycleOwner, such as
        // a plain wrapped context.
        val owner = binding.root.context as LifecycleOwner
        // Each bind replaces the previous observer, and each emission replaces the whole inner adapter, so
        // the list is rebuilt from scratch.
        linksObserver?.let { accountLinksLiveData.removeObserver(it) }
        linksObserver = Observer<List<AccountLink>> { links ->
            binding.recyclerView.adapter = KKAdapter.newInstance(mutableListOf<KKAdapter.ViewInjector>().also { injectors ->
                links.forEach {
                    // Talk links and unknown providers get a divider above and below plus a 30
                    // margin, while melon links get only a leading divider; for example, links
                    // [talk, melon] give six injectors: Divider, talk, Divider, Margin, Divider,
                    // melon.
                    when (it.provider.name) {
                        "talk" -> {
                            injectors.add(Divider())
                            injectors.add(AccountLinkItemKakaoTalk(it, talkListener))
                            injectors.add(Divider())
                            injectors.add(Margin(height = 30))
                        }
                        "melon" -> {
                            injectors.add(Divider())
                            injectors.add(AccountLinkItemMelon(it, melonProductsLiveData, melonListener))
                        }
                        else -> {
                            injectors.add(Divider())
                            injectors.add(AccountLinkItem(it))
                            injectors.add(Divider())
                            injectors.add(Margin(height = 30))
                        }
                    }
                }
            })
        }.also { accountLinksLiveData.observe(owner, it) }
    }
}
