package app.setting

import app.navi.setting.CarIconNeedsUpdate
import app.navi.setting.DeviceVolumeObserver
import app.navi.setting.DriveCctvEnabled
import app.navi.setting.ErrorCaptureCleaner
import app.navi.setting.EventUpdateNeeded
import app.navi.setting.FuelTypeProvider
import app.navi.setting.GetVolumeLevel
import app.navi.setting.HasNewThemeBadge
import app.navi.setting.MapUpdateCheck
import app.navi.setting.MusicDuckingUseCase
import app.navi.setting.NotificationTimeCheck
import app.navi.setting.SetCarType
import app.navi.setting.SetDeviceVolume
import app.navi.setting.SetDriveCctvOn
import app.navi.setting.SetMusicDucking
import app.navi.setting.SetSoundVolume
import app.navi.setting.SetTruckRoute
import app.navi.setting.SetVoiceMinimumMode
import app.navi.setting.SoundContentUpdateCheck
import app.navi.setting.SoundVolumeLevel
import app.navi.setting.ToggleMusicDucking
import app.navi.setting.TruckRouteEnabled
import app.navi.setting.UserAgreementUseCase
import app.navi.setting.UserEnvUpdater
import app.navi.setting.VoiceMinimumModeUseCase
import app.navi.settings2.UserAgreementService
import app.navi.settings3.UserEnvironmentRepository
import app.navi.settings3.UserEnvironmentRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The settings use cases of app.navi.setting, each built fresh from the settings repositories,
 * and the user's settings (agreements, car, voice and the others) in two stores: "local" on this
 * device and "remote" on the account server. The user-agreement pair takes remote first.
 */
val naviAppSettingModules = module {
    single<UserAgreementService>(named("local")) { UserEnvironmentRepositoryImpl(get(), get(), get(), get()) }
    single<UserAgreementService>(named("remote")) { UserEnvironmentRepository(get(), get(), get()) }
    factory { CarIconNeedsUpdate(get(), get()) }
    factory { DeviceVolumeObserver(androidContext(), get()) }
    factory { DriveCctvEnabled(get()) }
    factory { ErrorCaptureCleaner(get()) }
    factory { EventUpdateNeeded(get(), get()) }
    factory { FuelTypeProvider(get()) }
    factory { GetVolumeLevel(androidContext()) }
    factory { HasNewThemeBadge(get()) }
    factory { MapUpdateCheck(get()) }
    factory { MusicDuckingUseCase(get()) }
    factory { NotificationTimeCheck(get(), get()) }
    factory { SetCarType(get(), get()) }
    factory { SetDeviceVolume(androidContext(), get()) }
    factory { SetDriveCctvOn(get()) }
    factory { SetMusicDucking(get()) }
    factory { SetSoundVolume(get(), get()) }
    factory { SetTruckRoute(get()) }
    factory { SetVoiceMinimumMode(get()) }
    factory { SoundContentUpdateCheck(get(), get()) }
    factory { SoundVolumeLevel(get()) }
    factory { ToggleMusicDucking(get()) }
    factory { TruckRouteEnabled(get()) }
    factory {
        UserAgreementUseCase(
            get<UserAgreementService>(named("remote")),
            get<UserAgreementService>(named("local")),
        )
    }
    factory {
        UserEnvUpdater(
            get<UserAgreementService>(named("remote")),
            get<UserAgreementService>(named("local")),
            get(),
        )
    }
    factory { VoiceMinimumModeUseCase(get()) }
}
