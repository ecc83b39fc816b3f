package app.navi.settings2

/**
 * The user's one-time setup flags, kept in [AppSettings]: whether the hipass (toll card) setup
 * has been done.
 */
class UserSettingRepository(
    private val appSettings: AppSettings
) {
    fun checkHipassSetup(): Boolean = appSettings.isHipassSetup

    fun updateHipassSetupData(value: Boolean) {
        appSettings.isHipassSetup = value
    }

    /**
     * The car info carried a hipass value, so the setup counts as done.
     */
    fun hipassSetupSuccess() {
        appSettings.isHipassSetup = true
    }
}
