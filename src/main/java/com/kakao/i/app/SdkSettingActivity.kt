package com.kakao.i.app

import accountlink.listener.AccountLinkActionListener
import accountlink.listener.AccountLinkResultListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.viewModels
import com.kakao.i.R
import com.kakao.i.TelteVio
import com.kakao.i.app.items.AccountLink
import com.kakao.i.app.items.AccountLinksItem
import com.kakao.i.app.items.BottomItem
import com.kakao.i.app.items.RecommendationsItem
import com.kakao.i.app.items.SectionHeader
import com.kakao.i.app.items.SwitchItem
import com.kakao.i.app.items.TitleObserveValueItem
import com.kakao.i.app.items.TitleValueItem
import com.kakao.i.databinding.TeltevioSdkActivityHeyKakaoSettings2Binding
import timber.log.Timber

/**
 * The assistant's settings screen (TelteVio.getNewSettingActivityIntent): wake-up on/off, wake
 * word, voice and tone, linked accounts, what to say, service providers and leaving the service.
 */
class SdkSettingActivity : BaseActivity() {
    private lateinit var binding: TeltevioSdkActivityHeyKakaoSettings2Binding
    private val viewModel: SdkSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeltevioSdkActivityHeyKakaoSettings2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }
        viewModel.setWakeUpEnabled(TelteVio.isEnabled())
        viewModel.accountLinks.observe(this) { links ->
            links.forEach { paths[it.provider.name] = it.provider.path }
        }
        binding.recyclerView.adapter = KKAdapter.newInstance(settingItems { items, activity ->
            items.add(SwitchItem(getString(R.string.teltevio_sdk_setting_wake_up), { TelteVio.isEnabled() }) { _, checked ->
                TelteVio.setEnabled(checked)
                viewModel.setWakeUpEnabled(checked)
                clickStat("음성 호출 사용", checked.toString())
            })
            items.add(TitleValueItem(getString(R.string.teltevio_sdk_setting_wake_word), enabledLiveData = viewModel.isWakeupEnabled) {
                startActivity(SdkWUWActivity.newIntent(activity))
            })
            items.add(TitleObserveValueItem(getString(R.string.teltevio_sdk_voice_type_settings), viewModel.voiceType) {
                startActivity(SdkVoiceToneSettingsActivity.newIntent(activity))
            })
            items.add(SectionHeader(getString(R.string.teltevio_sdk_setting_account_link)))
            items.add(AccountLinksItem(viewModel.accountLinks, viewModel.melonProduct, talkListener, melonListener))
            items.add(RecommendationsItem(viewModel.recommendations, null))
            items.add(TitleValueItem(getString(R.string.teltevio_sdk_setting_info_provider)) {
                startActivity(SdkInfoProviderActivity.newIntent(activity))
            })
            items.add(TitleValueItem(getString(R.string.teltevio_sdk_withdraw)) {
                startActivity(SdkWithdrawActivity.newIntent(activity))
            })
            items.add(BottomItem(TelteVio.getAIIN(), viewModel.accountInfo, TelteVio.SDK_VERSION, 0))
        })
        pageViewStat()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchAccountLink()
        viewModel.fetchRecommendations()
        viewModel.fetchSystemSync()
        viewModel.fetchAccountInfo()
    }

    /** Refetches the links, so the list shows the state the server now holds. */
    private val talkListener = object : AccountLinkActionListener {
        override fun onSuccess() = viewModel.fetchAccountLink()
        override fun onFailure() = viewModel.fetchAccountLink()
        override fun checked(view: CompoundButton, accountLink: AccountLink, checked: Boolean) =
            toggle(view, accountLink, checked)
    }

    private val melonListener = object : AccountLinkResultListener {
        override fun onSuccess(accountLink: AccountLink) = viewModel.fetchAccountLink()
        override fun onFailure(accountLink: AccountLink) = viewModel.fetchAccountLink()
        override fun checked(view: CompoundButton, accountLink: AccountLink, checked: Boolean) =
            toggle(view, accountLink, checked)
    }

    private fun toggle(view: CompoundButton, accountLink: AccountLink, checked: Boolean) {
        viewModel.setAccountLinkActivation(accountLink, checked) { activation, _ ->
            // The switch shows what the server kept.
            view.isChecked = activation
        }
        clickStat("계정 연결", "${accountLink.provider.name}:$checked")
    }

    companion object {
        /** Each provider's path, from the linked accounts last shown; the name itself before that. */
        private val paths = mutableMapOf<String, String>()

        val LOG: Timber.Tree
            get() = Timber.tag("SdkSettingActivity")

        fun getPath(providerName: String): String = paths[providerName] ?: providerName

        fun newIntent(context: Context) = Intent(context, SdkSettingActivity::class.java)
    }
}
