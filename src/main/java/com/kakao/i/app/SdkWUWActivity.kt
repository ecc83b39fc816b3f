/*
 * Shows a list screen for choosing the wake word: a description between margins, then one check
 * row for each word the detector offers, with dividers between rows. Picking a row stores the word
 * on the detector, redraws the list and sends the choice to the system controller.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.Keep

import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.app.items.CheckItem
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.TextItem
import com.kakao.i.databinding.TeltevioSdkActivityDefaultListBinding
import com.kakao.i.util.StringUtils

@Keep
class SdkWUWActivity : BaseActivity() {

    internal lateinit var binding: TeltevioSdkActivityDefaultListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeltevioSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }
        // The list is built inside a with block on a new mutable list, so addAll appends to that
        // list and the block's last expression, the adapter, becomes the result.
        binding.recyclerView.adapter = with(mutableListOf<KKAdapter.ViewInjector>()) {
            val description = getString(R.string.teltevio_sdk_wuw_description)
            addAll(listOf(Margin(30), TextItem(description), Margin(20)))
            val wakeWords = TelteVio.getSuite().wakeWordDetector.availableWakeWords()
            val items = mutableListOf<CheckItem>()
            // Spaces are removed only from the row label, while the checked test and the selection
            // still use the original word.
            for (word in wakeWords) {
                items.add(
                        CheckItem(
                                word.replace(" ", ""),
                                { StringUtils.equals(word, TelteVio.getSuite().wakeWordDetector.getWakeWord()) },
                                {
                                    TelteVio.getSuite().wakeWordDetector.setWakeWord(word)
                                    // Every row's checked state comes from a lambda that reads the
                                    // detector again, so the whole list must redraw for the old
                                    // row to lose its check.
                                    binding.recyclerView.adapter!!.notifyDataSetChanged()
                                    TelteVio.getSuite().systemController.requestUpdateWUW(TelteVio.getAIID(), word)
                                    clickStat("호출명령어 선택", word)
                                }
                        )
                )
            }
            addAll(items.decorateDivider())
            KKAdapter.newInstance(this)
        }
        pageViewStat()
    }


    companion object {
        fun newIntent(context: Context) = Intent(context, SdkWUWActivity::class.java)

    }
}
