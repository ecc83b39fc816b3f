/*
 * Applies a built-in default voice or the default car icon to the stored settings when given a
 * content id for one of them, and reports the choice to analytics. invoke picks the branch. Ids
 * for which ViewUtils.isSndDefaultKoreanWoman is true go to the voice path, and "car_default" in
 * any letter case goes to the car path. Any other id returns false and changes nothing. Car and
 * voice fields are written through NaviPreferences, but the car icon name goes to the global
 * AppSettings.
 */
package dlc.control

import analytics2.AnalyticsLogger
import android.content.Context
import app.lab.VoiceLanguage
import dlc.GenderType
import app.settings3.AppSettings as GlobalSettings
import app.lab2.AppSettings as NaviPreferences
import app.res2.StringIds
import app.util4.ViewUtils

class DefaultVoiceSetter(
    private val context: Context,
    private val baseLogger: AnalyticsLogger,
) {
    /**
     * Both labels are read from resources once, at construction. The first is stored as the icon
     * name and the second is only sent to analytics.
     */
    private val defaultCarName = context.getString(StringIds.label_default_car)
    private val defaultCarNameForLog = context.getString(StringIds.label_default_car_for_log)

    /**
     * Calls getInstance on every access rather than caching the instance.
     */
    private val carSettings: NaviPreferences
        get() = NaviPreferences.getInstance()

    /**
     * Returns true when the id was handled here, so a false result tells the caller to handle the
     * id itself.
     */
    operator fun invoke(contentId: String): Boolean {
        if (ViewUtils.isSndDefaultKoreanWoman(contentId)) {
            applyDefaultVoice(contentId)
            return true
        }
        // The check ignores case, but applyDefaultCar always stores the lowercase "car_default".
        if ("car_default".equals(contentId, ignoreCase = true)) {
            applyDefaultCar()
            return true
        }
        return false
    }

    /**
     * Stores the id first, then chooses gender by isSndDefaultWoman and language by isSndKorean.
     * Each of the four combinations writes a fixed name and a language type, and sends that same
     * name to analytics.
     */
    private fun applyDefaultVoice(id: String) {
        carSettings.soundContentsId = id
        if (ViewUtils.isSndDefaultWoman(id)) {
            carSettings.soundContentsSex = GenderType.FEMALE.code
            if (ViewUtils.isSndKorean(context.resources, id)) {
                carSettings.soundContentsName = "기본음성 (여성, 국문)"
                carSettings.soundContentsLanguageType = VoiceLanguage.SettingVoiceLanguageType_KOREAN
                baseLogger.sendVoiceSet("기본음성 (여성, 국문)")
            } else {
                carSettings.soundContentsName = "기본음성 (여성, 영문)"
                carSettings.soundContentsLanguageType = VoiceLanguage.SettingVoiceLanguageType_ENGLISH
                baseLogger.sendVoiceSet("기본음성 (여성, 영문)")
            }
        } else {
            // Any id that isSndDefaultWoman rejects is treated as male.
            carSettings.soundContentsSex = GenderType.MALE.code
            if (ViewUtils.isSndKorean(context.resources, id)) {
                carSettings.soundContentsName = "기본음성 (남성, 국문)"
                carSettings.soundContentsLanguageType = VoiceLanguage.SettingVoiceLanguageType_KOREAN
                baseLogger.sendVoiceSet("기본음성 (남성, 국문)")
            } else {
                carSettings.soundContentsName = "기본음성 (남성, 영문)"
                carSettings.soundContentsLanguageType = VoiceLanguage.SettingVoiceLanguageType_ENGLISH
                baseLogger.sendVoiceSet("기본음성 (남성, 영문)")
            }
        }
    }

    private fun applyDefaultCar() {
        val settings = carSettings
        settings.carId = "car_default"
        // Clearing the hash and setting the expire type to 0 keeps values from an earlier
        // downloaded icon from staying attached to the default car.
        settings.setCarMd5(null)
        settings.carExpireType = 0
        GlobalSettings.getInstance().carIconName = defaultCarName
        baseLogger.sendCarIconSet(defaultCarNameForLog)
    }
}
