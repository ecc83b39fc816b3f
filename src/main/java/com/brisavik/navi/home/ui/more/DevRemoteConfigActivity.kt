/*
 * This debug screen switches remote config between server and local mode, lists config entries,
 * and edits a deprecated-message entry. onCreate wires the views in both directions. The switch
 * and buttons call DevSettingsViewModel, while LiveData observers push its list, mode, message
 * fields and one-shot toasts back to the views. The devMode observer sets the switch, which calls
 * onDevModeChanged; that method's equality check stops the loop.
 */
package com.brisavik.navi.home.ui.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import app.config.server.AppConfig
import app.databinding.DevRemoteConfigBinding
import app.devsettings.DevMode
import com.brisavik.navi.home.util.setVisible
import app.livedata.EventObserver
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.toast.showToast
import com.brisavik.navi.home.ui.main.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class DevRemoteConfigActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            // The screen is not launched when AppConfig.DEBUG_MODE is false.
            if (AppConfig.DEBUG_MODE == false) return
            val starter = Intent(context, DevRemoteConfigActivity::class.java)
            context.startActivity(starter)
        }
    }

    private val viewModel: DevSettingsViewModel by viewModel()

    private lateinit var binding: DevRemoteConfigBinding

    private fun onDevModeChanged(btn: CompoundButton, isChecked: Boolean) {
        // Example: the mode is SERVER and isChecked is true, so true == true and nothing is sent.
        // onChangeDevMode runs only when the switch disagrees with the current mode.
        if ((viewModel.devMode.value == DevMode.SERVER) == isChecked) return
        viewModel.onChangeDevMode(if (isChecked) DevMode.SERVER else DevMode.LOCAL)
    }

    /**
     * Clicks on the dim overlay, which is visible in server mode, land here and show a fixed
     * toast.
     */
    private fun onDimClicked(v: View) {
        showToast(this, "로컬 설정으로 변경해주세요")
    }

    private fun onSaveDeprecatedMsgClicked(v: View) {
        // A null Editable becomes an empty string, so saveDeprecatedMsg always receives four
        // non-null strings.
        val key = binding.etKey.text?.toString() ?: ""
        val title = binding.etTitle.text?.toString() ?: ""
        val msg = binding.etMsg.text?.toString() ?: ""
        val enddate = binding.etEnddate.text?.toString() ?: ""
        viewModel.saveDeprecatedMsg(key, title, msg, enddate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = LayoutInflater.from(this)
        // Inflated without a parent; addContent attaches the root.
        binding = DataBindingUtil
            .inflate(inflater, LayoutRes.activity_dev_remote_config, null, false)

        addContent(binding.root)
        setTitleText(getString(StringResourceIds.more_navi_dev_remote_config))

        val adapter = DevRemoteConfigAdapter()
        with(binding.devRemoteConfigRv) {
            // With no item animator, list changes from submitList appear without change
            // animations.
            itemAnimator = null
            this.adapter = adapter
        }

        binding.swDevmode.setOnCheckedChangeListener { btn, checked ->
            onDevModeChanged(
                btn,
                checked
            )
        }

        binding.vDim.setOnClickListener { onDimClicked(it) }
        binding.btnMsgSave.setOnClickListener { onSaveDeprecatedMsgClicked(it) }

        viewModel.remoteConfigList.observe(this) {
            adapter.submitList(it)
        }

        viewModel.devMode.observe(this) {
            // Changing isChecked here fires the switch listener whenever the state flips, but
            // the listener ignores a state that matches the mode just observed.
            binding.swDevmode.isChecked = it == DevMode.SERVER
            // In server mode the dim overlay covers the local settings
            binding.vDim.setVisible(it == DevMode.SERVER)
        }

        viewModel.labDeprecatedMsg.observe(this) {
            // Only the first key fills the key field. A null or empty key list passes null to
            // setText.
            binding.etKey.setText(it.keys?.firstOrNull())
            binding.etTitle.setText(it.title)
            binding.etMsg.setText(it.msg)
            binding.etEnddate.setText(it.endDate)
        }

        viewModel.showToast.observe(this, EventObserver { msg ->
            showToast(this, msg)
        })
    }

}
