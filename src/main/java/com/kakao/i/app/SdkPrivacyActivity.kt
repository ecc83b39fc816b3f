/*
 * Shows a privacy screen with a single list of voice-data items, which KKAdapter renders in the
 * recycler view. The save-voice-data switch, its description and the delete button all read one
 * local flag, checked, that starts as true. No code shown here ever changes that flag. Toggling
 * the switch or pressing delete opens a confirmation dialog, and each of its buttons has an empty
 * click handler.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.kakao.i.R
import com.kakao.i.app.items.Divider
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.SectionHeader
import com.kakao.i.app.items.SwitchItem
import com.kakao.i.app.items.TextItem
import com.kakao.i.app.items.TitleButton
import com.kakao.i.databinding.TeltevioSdkActivityDefaultListBinding

class SdkPrivacyActivity : BaseActivity() {

    private lateinit var binding: TeltevioSdkActivityDefaultListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated before setContentView, because the recycler view below is
        // reached through it.
        binding = TeltevioSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton {
            onBackClick(it)
        }
        // The lambdas below capture this local variable, so it lives only as long as the list
        // items that hold them.
        var checked = true
        binding.recyclerView.adapter = KKAdapter.newInstance(
            ArrayList<KKAdapter.ViewInjector>().apply {
                // The items are added in display order: margin, header, switch, delete row and
                // description, with dividers between them.
                addAll(
                    listOf(
                        Margin(30),
                        SectionHeader(
                            getString(R.string.teltevio_sdk_privacy_manage_voice_data)
                        ),
                        Divider(),
                        SwitchItem(
                            getString(R.string.teltevio_sdk_privacy_save_voice_data),
                            { checked },
                            { true },
                            { _, isChecked ->
                                AlertDialog.Builder(this@SdkPrivacyActivity)
                                    .setMessage(
                                        if (isChecked) {
                                            // isChecked picks the message, so turning the switch
                                            // on asks to confirm enabling and turning it off asks
                                            // to confirm disabling.
                                            R.string.teltevio_sdk_privacy_confirm_enable_save_voice_data
                                        } else {
                                            R.string.teltevio_sdk_privacy_confirm_disable_save_voice_data
                                        }
                                    )
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.teltevio_sdk_confirm) { _, _ -> }
                                    .setNegativeButton(R.string.teltevio_sdk_cancel) { _, _ -> }
                                    .create()
                                    .show()
                            }
                        ),
                        Divider(),
                        TitleButton(
                            getString(R.string.teltevio_sdk_privacy_remove_voice_data),
                            getString(R.string.teltevio_sdk_action_delete),
                            {
                                // Because the dialog is not cancelable, back presses and outside
                                // taps do not dismiss it. Only one of its two buttons does.
                                AlertDialog.Builder(this@SdkPrivacyActivity)
                                    .setMessage(R.string.teltevio_sdk_privacy_confirm_remove_voice_data)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.teltevio_sdk_action_delete) { _, _ -> }
                                    .setNegativeButton(R.string.teltevio_sdk_cancel) { _, _ -> }
                                    .create()
                                    .show()
                            }
                        ),
                        Divider(),
                        TextItem(
                            getString(
                                if (checked) {
                                    // This choice is made once, when the list is built. Since
                                    // checked starts as true, the description is the "enable"
                                    // text.
                                    R.string.teltevio_sdk_privacy_enable_manage_voice_data_desc
                                } else {
                                    R.string.teltevio_sdk_privacy_disable_manage_voice_data_desc
                                }
                            )
                        )
                    )
                )
            }
        )
    }

    /**
     * The clicked view is ignored, and the activity simply finishes.
     */
    private fun onBackClick(v: View) {
        finish()
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, SdkPrivacyActivity::class.java).apply {
                // The title key here is "TITLE", not the "EXTRA_TITLE" key the web activities use.
                putExtra("TITLE", context.getString(R.string.teltevio_sdk_title_privacy))
            }
        }
    }
}
