package app.audio2

import app.lab2.AppSettings
import dlc.DlcPathInfoProvider
import dlc.DlcResourceChecker
import dlc.SoundDataLoader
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
