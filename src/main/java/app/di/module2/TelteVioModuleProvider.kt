package app.di.module2

import app.brinotro.TelteVioInitializer
import android.content.Context
import android.media.AudioManager
import app.audio.AudioDataSourceImpl
import app.audio.AudioVolumeSource
import app.callaudio.VolumeSetter
import app.callaudio.VolumeZeroChecker
import app.drivingmode.SuggestSentences
import app.kakao.usecase.IsSdkEnabled
import app.kakao.usecase.SetSdkEnabled
import app.media2.KakaoMediaDataSource
import app.media2.KakaoMediaDataSourceAdapter
import app.player.state.MediaPlayerController
import app.teltevio.TelteVioEventApi
import app.teltevio.TelteVioSdkRepository
import com.kakao.i.TelteVio
import kakao.auth.datasource.KakaoAuthRepositoryImpl
import kakao.login.usecase.AccessTokenUpdateUseCase
import kakao.media.usecase.GetMediaPlayerStopTimerStateUseCase
import kakao.media.usecase.GetMediaTypeUseCase
import kakao.media.usecase.IsMusicPlayingUseCase
import kakao.media.usecase.ListenMediaPlayingTypeUseCase
import kakao.media.usecase.ListenMediaTypeUseCase
import kakao.media.usecase.SetMediaPlayerStopTimerStateUseCase
import kotlinx.coroutines.MainScope
import navi.session.AccessTokenController
import navi.session.MediaPlayerController as MediaPlayerStateController
import navi.session.ReferrerController
import navi.session.TelteVioController
import navi.session.VolumeController
import navi.usecase.AppStateUseCase
import navi.usecase.DriveViewStateUseCase
import navi.usecase.GuideModeUseCase
import navi.usecase.IsDrivingUseCase
import navi.usecase.ListenDriveViewStateUseCase
import navi.usecase.SetDestinationUseCase
import navi.usecase.SetDrKeyUseCase
import navi.usecase.SetDriveViewStateUseCase
import navi.usecase.SetNaviVolumeUseCase
import navi.usecase.SetPublicKeyCipherUseCase
import navi.usecase.SetTrackingDisplayUseCase
import navi.usecase.TrackingDisplayUseCase
import org.koin.android.ext.koin.androidContext
import recognition.data.KakaoRecognitionDataSourceAdapter
import teltevio.binding.TelteVioBinderManager
import teltevio.bridge.CallVolumeController
import teltevio.bridge.MediaPlayerController as BridgeMediaPlayerController
import teltevio.bridge.MicPermissionController
import teltevio.bridge.RecognitionController
import teltevio.bridge.TelteVioController as BridgeTelteVioController
import teltevio.bridge.TelteVioToaster
import teltevio.bridge.TeltevioListenerHub
import teltevio.bridge.TeltevioNaviFacade
import teltevio.recognition.usecase.RecognitionProcessingChecker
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
        // The SDK-side repositories behind navi.session, and what TelteVioManager injects.
        single<TelteVioController> { TelteVioSdkRepository(get(), TelteVio.newEventFactory(TelteVioEventApi::class.java)) }
        single<ReferrerController> { KakaoRecognitionDataSourceAdapter(get()) }
        single<AccessTokenController> { KakaoAuthRepositoryImpl(get()) }
        single<VolumeController> { AudioDataSourceImpl(AudioVolumeSource(androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)) }
        single<MediaPlayerStateController> { KakaoMediaDataSourceAdapter(KakaoMediaDataSource(get(TelteVioScopeHolder.KAKAO_I_SCOPE))) }
        factory { IsSdkEnabled(get()) }
        factory { SetSdkEnabled(get()) }
        factory { AccessTokenUpdateUseCase(get()) }
        factory { RecognitionProcessingChecker(get()) }
        factory { VolumeZeroChecker(get()) }
        factory { VolumeSetter(get()) }
        factory { GetMediaPlayerStopTimerStateUseCase(get()) }
        factory { SetMediaPlayerStopTimerStateUseCase(get()) }
        factory { IsMusicPlayingUseCase(get()) }
        factory { ListenMediaPlayingTypeUseCase(get()) }
        factory { ListenMediaTypeUseCase(get()) }
        factory { GetMediaTypeUseCase(get()) }
        factory { AppStateUseCase(get()) }
        factory { DriveViewStateUseCase(get()) }
        factory { GuideModeUseCase(get()) }
        factory { IsDrivingUseCase(get()) }
        factory { ListenDriveViewStateUseCase(get()) }
        factory { SetDestinationUseCase(get()) }
        factory { SetDrKeyUseCase(get()) }
        factory { SetDriveViewStateUseCase(get()) }
        factory { SetNaviVolumeUseCase(get()) }
        factory { SetPublicKeyCipherUseCase(get()) }
        factory { SetTrackingDisplayUseCase(get()) }
        factory { TrackingDisplayUseCase(get()) }
        single { MediaPlayerController(MainScope(), get(), get(), get(), get(), get()) }
        single { BridgeTelteVioController(MainScope(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { TeltevioNaviFacade(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single { RecognitionController(MainScope(), androidContext(), get(), get(), get(), get()) }
        single { MicPermissionController(get()) }
        single { CallVolumeController(get(), get(), get(), get()) }
        single { BridgeMediaPlayerController(get(), get(), get(), get(), get(), get()) }
        single { TelteVioToaster() }
        single { TeltevioListenerHub(MainScope()) }
        single { TelteVioBinderManager() }
        single { SuggestSentences(androidContext(), get()) }
    }
}
