package t50

import app.locale.LocaleInfo
import app.navi.settings.LegacyPreferenceStore
import app.navi.settings.NaviSettings
import app.navi.settings.SettingsPreferences
import app.navi.settings2.NaviSettingRepository
import app.navi.settings3.AppSessionState
import app.navi.settings3.DrivePreferences
import app.navi.settings3.LaboratoryFlagStore
import app.navi.settings3.LaboratoryFlagStoreImpl
import app.navi.settings3.LaboratoryPreferences
import app.navi.settings3.NaviSettingWrapper
import app.navi.settings3.UserSettings
import org.koin.dsl.module
import app.navi.settings3.AppSettings as AppPreferences

/**
 * The drive settings: the preference files, their typed views and the repository over them.
 * Each is one shared instance, so every reader sees the same stored values.
 */
val settingModule = module {
    single { SettingsPreferences(get()) }
    single { LegacyPreferenceStore(get()) }
    single { DrivePreferences(get(), get(), get()) }
    single { LocaleInfo() }
    single { NaviSettings(get(), get(), get()) }
    single { NaviSettingWrapper(get()) }
    single { AppSessionState() }
    single { NaviSettingRepository(get(), get(), get()) }
    single { UserSettings() }
    single { AppPreferences(get()) }
    single { LaboratoryPreferences(get()) }
    single<LaboratoryFlagStore> { LaboratoryFlagStoreImpl(get()) }
}
