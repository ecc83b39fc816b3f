package t50

import app.navi.settings2.UserSession
import app.navi.settings2.UserSessionImpl
import app.navi.settings2.UserSettingRepository
import app.navi.settings3.NaviAlarmPlayer
import org.koin.dsl.module
import app.navi.settings2.AppSettings as NaviAppSettings

/**
 * The app-level settings over the drive settings of settingModule, the alarm that plays at the
 * guidance volume, and the signed-in user.
 */
val settingAppModule = module {
    single { NaviAppSettings(get(), get()) }
    single { NaviAlarmPlayer(get(), get()) }
    single { UserSettingRepository(get(), get()) }
    // The signed-in user that the car screen's LoginManager reads.
    single<UserSession> { UserSessionImpl(get(), get()) }
}
