package app.navi.settings2

/**
 * The user's one-time setup flags, kept in [AppSettings]: whether the hipass (toll card) setup
 * has been done. The hipass choice itself is kept in [NaviSettingRepository], where the car screen
 * and the routes read it.
 */
class UserSettingRepository(
    private val appSettings: AppSettings,
    private val naviSettingRepository: NaviSettingRepository
) {
    fun checkHipassSetup(): Boolean = appSettings.isHipassSetup

    /** As a synced hipass value is applied: the setup counts as done, whatever the choice. */
    fun updateHipassSetupData(value: Boolean) {
        appSettings.isHipassSetup = true
        naviSettingRepository.hipass = value
    }

    /**
     * The car info carried a hipass value, so the setup counts as done.
     */
    fun hipassSetupSuccess() {
        appSettings.isHipassSetup = true
    }
}
