package app.di.module2

import app.brinotro.TelteVioInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import navi.session.DriveStateController
import org.koin.core.module.Module
import org.koin.dsl.module
import teltevio.navi.datasource.TelteVioNaviDataSource
import teltevio.navi.datasource.TelteVioNaviDataSourceAdapter

/**
 * The voice assistant's module: the single TelteVioManager (also as Enablable), the coroutine scope
 * its data sources and the SDK's initializer run in (under KAKAO_I_SCOPE), the data sources, and a factory for each use case,
 * media player model and mapper that this package declares.
 */
object TelteVioModuleProvider {
    val telteVioModule: Module = module {
        single<CoroutineScope>(TelteVioScopeHolder.KAKAO_I_SCOPE) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
        single(definition = TelteVioManagerSingle)
        single(definition = EnablableSingle)
        single(definition = TelteVioDataSourceSingle)
        single(definition = TelteVioScopeSingleton)
        single(definition = KakaoRecognitionDataSourceSingle)
        single { TelteVioInitializer(get(TelteVioScopeHolder.KAKAO_I_SCOPE)) }
        single { TelteVioNaviDataSource(get(), get(), get()) }
        single<DriveStateController> { TelteVioNaviDataSourceAdapter(get()) }
        factory(definition = CancelMediaPlayerFactory)
        factory(definition = SetMediaPlayerFactory)
        factory(definition = DisposeUserPropertiesFactory)
        factory(definition = GetTelteVioStateFactory)
        factory(definition = SetTelteVioStateFactory)
        factory(definition = ListenTelteVioStateFactory)
        factory(definition = IsExpectSpeechPendingFactory)
        factory(definition = SelectRichLocationFactory)
        factory(definition = ProcessingStateSetterFactory)
        factory(definition = ReferrerTypeGetterFactory)
        factory(definition = RequestRecognitionFactory)
        factory(definition = PublicKeyCipherUseCaseFactory)
        factory(definition = PhoneCallStateMapperFactory)
        factory(definition = MediaPlayerBarFactory)
        factory(definition = MediaPlayerFactory)
        factory(definition = MediaPlayerServiceFactory)
    }
}
