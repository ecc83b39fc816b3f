package app.audio2

import app.dlc.check.DlcStatusChecker
import app.lab2.AppSettings
import app.res2.StringIds
import dlc.DlcPathInfoProvider
import dlc.DlcResourceChecker
import dlc.SoundDataLoader
import dlc.control.DefaultVoiceSetter
import dlc.control.DlcAvailabilityChecker
import dlc.control.DlcContentHandler
import dlc.control.DlcDeleter
import dlc.control.TokenRefresher
import dlc.control.TokenValidityChecker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The sound guidance: the player the app injects ([SoundPlayer]) and what it is made of, with the
 * downloaded-content (DLC) sound loaders that [SoundRepository] injects. One of each for the app.
 */
val soundModule = module {
    single { DlcPathInfoProvider(AppSettings.getInstance().appDataDir) }
    single { SoundDataLoader(get()) }
    single { DlcResourceChecker(get()) }
    // The DLC steps that the web view, NaviHostBridge, the intro and the car settings look up.
    factory { DlcStatusChecker(get(), get(), get(), get()) }
    factory { DlcAvailabilityChecker(get()) }
    factory { DlcDeleter(get(), get(), get()) }
    factory { DefaultVoiceSetter(androidContext(), get()) }
    factory { DlcContentHandler(get(), androidContext().getString(StringIds.label_default_car_for_log), get()) }
    factory { TokenRefresher(get()) }
    factory { TokenValidityChecker(get()) }
    single { VoiceState() }
    single { AudioFocusManager() }
    single { SoundRepository(androidContext()) }
    single { SoundPlayer2(get()) }
    single {
        val cache = get<VoiceState>()
        VoiceGuidanceManager(androidContext(), get(), get(), cache, get(), get(), checkIsMute = { cache.mute })
    }
    single { SoundPlayer(androidContext(), get(), get(), get(), get(), get()) }
}
