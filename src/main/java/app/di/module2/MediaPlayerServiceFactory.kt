/*
 * Creates MediaPlayerPresenter from a coroutine scope supplied by the caller and six dependencies
 * resolved from Koin. These are the app.player.state controller, the media-type and music-playing
 * checks, tracking display, and the use cases that read and listen to drive view state.
 */
package app.di.module2

import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerPresenter
import navi.usecase.DriveViewStateUseCase
import navi.usecase.ListenDriveViewStateUseCase
import navi.usecase.TrackingDisplayUseCase
import kotlinx.coroutines.CoroutineScope
import kakao.media.usecase.GetMediaTypeUseCase
import kakao.media.usecase.IsMusicPlayingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player.state.MediaPlayerController

internal object MediaPlayerServiceFactory :
    Function2<Scope, ParametersHolder, MediaPlayerPresenter> {
    /**
     * Constructor arguments are positional, so their order here must match the presenter's
     * parameter order. The coroutine scope must be the first definition parameter.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaPlayerPresenter {
        // The first definition parameter is the caller's coroutine scope
        return MediaPlayerPresenter(
            parameters.elementAt(0, CoroutineScope::class),
            scope.get<MediaPlayerController>(),
            scope.get<GetMediaTypeUseCase>(),
            scope.get<TrackingDisplayUseCase>(),
            scope.get<DriveViewStateUseCase>(),
            scope.get<ListenDriveViewStateUseCase>(),
            scope.get<IsMusicPlayingUseCase>()
        )
    }
}
