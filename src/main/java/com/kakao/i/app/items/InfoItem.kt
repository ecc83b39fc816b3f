/*
 * Binds a service provider's title, subtitle and optional description.
 */
package com.kakao.i.app.items

import android.view.View
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.databinding.TeltevioSdkListItemInfoProviderBinding

class InfoItem(private val info: RemoteConfigField.ServiceProvider) : KKAdapter.ViewInjector {
    override fun layoutId() = R.layout.teltevio_sdk_list_item_info_provider
    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = TeltevioSdkListItemInfoProviderBinding.bind(viewHolder.itemView)
        binding.titleView.text = info.title
        binding.subtitleView.text = info.subtitle
        // A null or blank description hides the view with GONE, so it takes no space. Every bind
        // sets the visibility, so a recycled row never keeps the previous description.
        info.description
            ?.takeIf { it.isNotBlank() }
            ?.let {
                binding.descriptionView.visibility = View.VISIBLE
                binding.descriptionView.text = it
            }
            ?: run {
                binding.descriptionView.visibility = View.GONE
            }
    }
}
