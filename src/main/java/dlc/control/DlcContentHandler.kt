/*
 * Applies a downloaded content item according to its type. Sound items and car icons are written
 * into the navigation settings and reported to analytics, and other types are ignored. For sound,
 * when guidance is running, the voice data is also loaded and handed to the sound container use
 * case, so the active voice changes at once. The loader and the use case come lazily from Koin, so
 * Koin must hold both definitions before the first sound item is applied during guidance.
 */
package dlc.control

import analytics2.AnalyticsLogger
import app.drive.usecase.SetSoundContainerUseCase
import app.geo.NPSoundContainer
import app.guide.model.VoiceGenderType
import app.guide.model.VoiceLanguageType
import app.lab.VoiceLanguage
import app.lab.VoiceType2
import app.lab2.VoiceIds
import app.navi.settings.NaviSettings
import app.settings3.AppSettings
import app.util4.SchemeUtils
import dlc.DlcContentInfo
import dlc.DlcType
import dlc.GenderType
import dlc.LangType
import dlc.SoundDataLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DlcContentHandler(
    private val baseLogger: AnalyticsLogger,
    private val defaultMyCarLabelForLog: String,
    private val naviSettingPlugin: NaviSettings,
) : KoinComponent {

    private val dlcLoader: SoundDataLoader by inject()
    private val setSoundContainerUseCase: SetSoundContainerUseCase by inject()

    /**
     * Both branches run with logging enabled, because the isSendLog defaults are never overridden
     * here.
     */
    operator fun invoke(dlContentInfo: DlcContentInfo) {
        when (dlContentInfo.dlcType) {
            DlcType.SOUND -> applySoundContent(dlContentInfo)
            DlcType.CAR_ICON -> applyCarIcon(dlContentInfo)
            else -> {}
        }
    }

    /**
     * Content ids recognized by VoiceIds take precedence over the declared genderType. For
     * example, an id matching isSndDefaultMale with genderType FEMALE still yields
     * VoiceGenderTypeMan. Anything unmatched falls back to woman.
     */
    private fun loadVoiceData(dlcContentInfo: DlcContentInfo) {
        val gender = when {
            VoiceIds.isSndDefaultFemale(dlcContentInfo.contentId) -> VoiceGenderType.VoiceGenderTypeWoman
            VoiceIds.isSndDefaultMale(dlcContentInfo.contentId) -> VoiceGenderType.VoiceGenderTypeMan
            dlcContentInfo.genderType == GenderType.FEMALE -> VoiceGenderType.VoiceGenderTypeWoman
            dlcContentInfo.genderType == GenderType.MALE -> VoiceGenderType.VoiceGenderTypeMan
            else -> VoiceGenderType.VoiceGenderTypeWoman
        }

        // Language follows the same precedence and falls back to Korean.
        val language = when {
            VoiceIds.isSndKorean(voiceId = dlcContentInfo.contentId) -> VoiceLanguageType.VoiceLangTypeKorean
            VoiceIds.isSndEng(dlcContentInfo.contentId) -> VoiceLanguageType.VoiceLangTypeEnglish
            dlcContentInfo.langType == LangType.KOREAN -> VoiceLanguageType.VoiceLangTypeKorean
            dlcContentInfo.langType == LangType.ENGLISH -> VoiceLanguageType.VoiceLangTypeEnglish
            else -> VoiceLanguageType.VoiceLangTypeKorean
        }

        val data = dlcLoader.loadData(dlcContentInfo.contentId)

        // If the loader returns no data, setSoundContainerUseCase still gets called, with null in place of
        // a container.
        if (data != null) {
            setSoundContainerUseCase(
                NPSoundContainer(
                    data.toList(),
                    gender,
                    language
                )
            )
        } else {
            setSoundContainerUseCase(null)
        }
    }

    private fun applyCarIcon(dlContentInfo: DlcContentInfo, isSendLog: Boolean = true) {
        // Re-applying the current car id does nothing: no settings are rewritten and no log is
        // sent, even if the md5 or the name differs.
        if (dlContentInfo.contentId == naviSettingPlugin.carId) return
        naviSettingPlugin.carId = dlContentInfo.contentId
        naviSettingPlugin.carMd5 = dlContentInfo.md5Hash
        naviSettingPlugin.carExpireType = if (dlContentInfo.expire) 1 else 0
        AppSettings.getInstance().carIconName = dlContentInfo.name
        if (isSendLog) {
            // The built-in default car logs the label supplied at construction instead of its
            // content name.
            val title = if (dlContentInfo.contentId == "car_default") defaultMyCarLabelForLog else dlContentInfo.name
            baseLogger.sendCarIconSet(title)
        }
    }

    private fun applySoundContent(dlContentInfo: DlcContentInfo, isSendLog: Boolean = true) {
        val contentId = dlContentInfo.contentId
        // Three built-in voice ids, matched ignoring case, get fixed display names for the
        // settings. The analytics log below still uses dlContentInfo.name.
        val name = when {
            contentId.equals("snd_default_man_kor", true) -> "기본음성 (남성, 국문)"
            contentId.equals("snd_default_woman_eng", true) -> "기본음성 (여성, 영문)"
            contentId.equals("snd_default_man_eng", true) -> "기본음성 (남성, 영문)"
            else -> dlContentInfo.name
        }

        naviSettingPlugin.soundContentsId = contentId
        naviSettingPlugin.soundContentsName = name
        naviSettingPlugin.soundContentsMd5 = dlContentInfo.md5Hash
        naviSettingPlugin.soundContentsSex = VoiceType2.from(dlContentInfo.genderType.code)
        // This when has no else branch, so a new LangType constant needs a branch here before the
        // code compiles.
        naviSettingPlugin.soundContentsLanguageType = when (dlContentInfo.langType) {
            LangType.KOREAN -> VoiceLanguage.SettingVoiceLanguageType_KOREAN
            LangType.ENGLISH -> VoiceLanguage.SettingVoiceLanguageType_ENGLISH
        }
        naviSettingPlugin.soundContentsExpireType = if (dlContentInfo.expire) 1 else 0

        if (isSendLog) {
            baseLogger.sendVoiceSet(dlContentInfo.name)
        }

        // Outside guidance only the settings change. When guiding, the voice data is loaded after
        // the settings are written.
        if (SchemeUtils.isGuiding()) {
            loadVoiceData(dlContentInfo)
        }
    }
}
