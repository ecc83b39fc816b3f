/*
 * Sorts voice identifier strings into default female, male, English and Korean groups, comparing
 * case-insensitively. A null or empty id counts as the Korean female default. isSndKorean instead
 * falls back to the device's first configured locale when resources are supplied.
 */
package app.lab2

import android.content.res.Resources
import android.text.TextUtils

/**
 * 음성 유형 별 구분
 */
object VoiceIds {
    @JvmStatic
    fun isLanguageKorean(resources: Resources): Boolean {
        // 첫번째 위치한 locale을 가져오도록 처리 (리스트 중 앞에 위치한 locale이 표시하는 것으로 간주)
        return resources.configuration.locales[0].language.equals("ko", true)
    }

    /**
     * Null, empty and "default" all land here, so an unset voice is treated as the female default.
     */
    @JvmStatic
    fun isSndDefaultFemale(voiceId: String?): Boolean {
        return voiceId.isNullOrEmpty()
                || voiceId.equals("default", true)
                || voiceId.equals("snd_default_woman_eng", ignoreCase = true)
                || voiceId.equals("snd_default_woman_kor", ignoreCase = true)
    }

    /**
     * The unsuffixed snd_default_man is male here and Korean in isSndKorean, but not English in
     * isSndEng.
     */
    @JvmStatic
    fun isSndDefaultMale(voiceId: String?): Boolean {
        return voiceId.equals("snd_default_man", ignoreCase = true)
                || voiceId.equals("snd_default_man_eng", ignoreCase = true)
                || voiceId.equals("snd_default_man_kor", ignoreCase = true)
    }

    @JvmStatic
    fun isSndDefaultEngFemale(voiceId: String?): Boolean {
        return voiceId.equals("snd_default_woman_eng", ignoreCase = true)
    }

    @JvmStatic
    fun isSndDefaultEngMale(voiceId: String?): Boolean {
        return voiceId.equals("snd_default_man_eng", ignoreCase = true)
    }

    @JvmStatic
    fun isSndDefaultKoreanFemale(voiceId: String?): Boolean {
        return voiceId.isNullOrEmpty()
                || voiceId.equals("default", true)
                || voiceId.equals("snd_default_woman_kor", ignoreCase = true)
    }

    @JvmStatic
    fun isSndDefaultKoreanMale(voiceId: String?): Boolean {
        return voiceId.equals("snd_default_man_kor", ignoreCase = true)
    }

    @JvmStatic
    fun isSndEng(voiceId: String?): Boolean {
        return voiceId.equals("snd_default_woman_eng", ignoreCase = true)
                || voiceId.equals("snd_default_man_eng", ignoreCase = true)
    }

    /**
     * TextUtils.isEmpty also treats null as empty. For example, with resources given and an empty
     * id, the device locale decides. With resources null and a null id, the result is false,
     * because null.equals("default") is false.
     */
    @JvmStatic
    fun isSndKorean(resources: Resources? = null, voiceId: String?): Boolean {
        return if (resources != null && TextUtils.isEmpty(voiceId)) {
            isLanguageKorean(resources)
        } else voiceId.equals("default", true)
                || voiceId.equals("snd_default_woman_kor", ignoreCase = true)
                || voiceId.equals("snd_default_man", ignoreCase = true)
                || voiceId.equals("snd_default_man_kor", ignoreCase = true)

    }
}
