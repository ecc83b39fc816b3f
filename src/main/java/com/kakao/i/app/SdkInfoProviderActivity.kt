/*
 * Shows the service providers as a list. onCreate installs an empty adapter and the back button,
 * and onResume fetches the providers. The requested flag limits that fetch to one at a time, and a
 * failure clears it so the next resume tries again. On success, a new adapter replaces the empty
 * one.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.app.items.Divider
import com.kakao.i.app.items.InfoItem
import com.kakao.i.appserver.api
import com.kakao.i.databinding.TeltevioSdkActivityDefaultListBinding
import io.reactivex.rxkotlin.subscribeBy

class SdkInfoProviderActivity : BaseActivity() {
    private lateinit var binding: TeltevioSdkActivityDefaultListBinding

    /**
     * Set before the request starts and cleared only on error, so later resumes skip fetching once
     * a request has been made.
     */
    private var requested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeltevioSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The empty adapter gives the list something to show until the providers arrive.
        binding.recyclerView.adapter = KKAdapter.newInstance(emptyList())
        showNavigationButton {
            onBackPressed()
            clickStat("뒤로가기")
        }
        pageViewStat()
    }

    override fun onResume() {
        super.onResume()

        if (!requested) {
            requested = true

            bindLifeCycle(api.getServiceProviders()
                .subscribeBy(onError = {
                requested = false
            }, onSuccess = { providers ->
                val items = arrayListOf<KKAdapter.ViewInjector>().apply {
                    // Each provider is followed by a Divider(20), so three providers give six
                    // items; an empty provider list gives an empty adapter.
                    providers.serviceProviders.forEach { item ->
                        add(InfoItem(item))
                        add(Divider(20))
                    }
                }
                binding.recyclerView.adapter = KKAdapter.newInstance(items)
            }))
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, SdkInfoProviderActivity::class.java)
    }
}
