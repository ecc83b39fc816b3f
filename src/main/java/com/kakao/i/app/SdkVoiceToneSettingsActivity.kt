/*
 * Builds a settings screen where the user picks one voice type and one tone type from lists stored
 * in preferences, then saves the choice and plays a preview. Each check row publishes a candidate
 * VoiceTone to a subject. Emissions are throttled and de-duplicated before the shared selection is
 * updated. The selection is then written back to preferences, pushed to the system controller and
 * sent to the preview API. All subscriptions go into one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.app.items.CheckItem
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.SectionHeader
import com.kakao.i.app.items.TextItem
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ToneType
import com.kakao.i.appserver.response.VoiceType
import com.kakao.i.databinding.TeltevioSdkActivityDefaultListBinding
import rx.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.launch.fromJson
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SdkVoiceToneSettingsActivity : BaseActivity() {

    private lateinit var binding: TeltevioSdkActivityDefaultListBinding
    /**
     * Holds the selection subscription and every preview request, so a single dispose cancels
     * both.
     */
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeltevioSdkActivityDefaultListBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        disposables = io.reactivex.disposables.CompositeDisposable()

        val selectionSubject = io.reactivex.subjects.PublishSubject.create<VoiceTone>()

        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }

        val aiid = TelteVio.getAIID()

        // Any failure while reading or parsing yields null, and the voice section is then left out
        // of the list entirely.
        val availableVoiceTypes = try {
            val type: Type = com.google.gson.reflect.TypeToken.getParameterized(List::class.java, VoiceType::class.java).type
            TelteVio.getFavor().get("availableVoiceTypes", "").fromJson<List<VoiceType>>(type)
        } catch (tr: Throwable) {
            null
        }

        val availableToneTypes = try {
            val type: Type = com.google.gson.reflect.TypeToken.getParameterized(List::class.java, ToneType::class.java).type
            TelteVio.getFavor().get("availableToneTypes", "").fromJson<List<ToneType>>(type)
        } catch (tr: Throwable) {
            null
        }

        // Falls back to the first entry when the stored value matches nothing, so a fresh install
        // still shows one row checked.
        val selectedVoice =
            availableVoiceTypes?.findByFavor("voiceType") { it.value }
        val selectedTone =
            availableToneTypes?.findByFavor("toneType") { it.value }

        // Both ids are null when their list is null. This var is captured by every row's checked
        // lambda and reassigned by the subscriber below.
        var selection = VoiceTone(selectedVoice?.id, selectedTone?.id)

        val items = mutableListOf<KKAdapter.ViewInjector>()
        items.add(Margin(30))
        items.add(TextItem(getString(R.string.teltevio_sdk_tone_type_info)))
        items.add(Margin(20))
        availableVoiceTypes?.let {
            val voiceTypes = it.map { voiceType ->
                CheckItem(voiceType.name,
                    { voiceType.id == selection.voiceTypeId },
                    {
                        selectionSubject.onNext(selection.copy(voiceTypeId = voiceType.id))
                        clickStat("목소리 설정", voiceType.name)
                    })
            }
            items.add(SectionHeader(getString(R.string.teltevio_sdk_voice_type_settings)))
            items.addAll(voiceTypes.decorateDivider())
            items.add(Margin(20))
        }

        availableToneTypes?.let {
            val toneTypes = it.map { toneType ->
                CheckItem(toneType.name,
                    { toneType.id == selection.toneTypeId },
                    {
                        selectionSubject.onNext(selection.copy(toneTypeId = toneType.id))
                        clickStat("말투 설정", toneType.name)
                    })
            }
            items.add(SectionHeader(getString(R.string.teltevio_sdk_tone_type_settings)))
            items.addAll(toneTypes.decorateDivider())
        }

        binding.recyclerView.adapter = KKAdapter.newInstance(items)
        // throttleFirst runs before distinctUntilChanged. Two taps at 0 ms and 400 ms pass only
        // the first. A repeat of the last passed VoiceTone is dropped at any time.
        selectionSubject
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe {
                // selection changes before the lookups below. If either id is missing from its
                // list, the subscriber returns here without saving, previewing or refreshing the
                // rows.
                selection = it
                val selectedVoiceType = availableVoiceTypes
                    ?.firstOrNull { voiceType -> voiceType.id == it.voiceTypeId }?.value
                    ?: return@subscribe
                val selectedToneType = availableToneTypes
                    ?.firstOrNull { toneType -> toneType.id == it.toneTypeId }?.value
                    ?: return@subscribe
                TelteVio.getFavor().set("voiceType", selectedVoiceType)
                TelteVio.getFavor().set("toneType", selectedToneType)
                TelteVio.getSuite().systemController.updateVoiceAndTone(TelteVio.getAIID(), selectedVoiceType, selectedToneType)
                // Preview errors, including the 5-second timeout, are logged and shown as a toast
                // posted to the main thread.
                api.voiceTonePreview(
                    "AIID $aiid",
                    selectedVoiceType,
                    selectedToneType,
                    "predefined",
                    "VOICE_PREVIEW"
                )
                    .timeout(5000, TimeUnit.MILLISECONDS)
                    .subscribeBy(onError = {
                        Timber.e(it)
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                            .scheduleDirect {
                                Toast.makeText(
                                    this,
                                    R.string.teltevio_sdk_unstable_network_connection,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                    })
                    .addTo(disposables)
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
            .addTo(disposables)

        pageViewStat()
    }

    override fun onDestroy() {
        // Cancels the selection stream and any preview request still in flight.
        disposables.dispose()
        super.onDestroy()
    }

    /** Returns the item whose selected value matches the stored favor, or the first item otherwise. */
    private fun <T> List<T>.findByFavor(favorKey: String, selector: (T) -> String): T? {
        val value = TelteVio.getFavor().get(favorKey, "")
        return this.find { selector(it) == value } ?: this.firstOrNull()
    }

    /**
     * The two ids are nullable because either list may fail to load. Data-class equality is what
     * lets distinctUntilChanged drop repeated picks.
     */
    data class VoiceTone(val voiceTypeId: Int?, val toneTypeId: Int?)

    companion object {
        /**
         * Builds the explicit intent used to open this screen.
         */
        fun newIntent(context: Context) =
            Intent(context, SdkVoiceToneSettingsActivity::class.java)
    }
}
