/*
 * Creates MediaPlayerViewModel from a coroutine scope passed in by the caller, the
 * app.player.state controller and three use cases taken from the Koin scope.
 */
package app.di.module2

import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerViewModel
import navi.usecase.IsDrivingUseCase
import navi.usecase.TrackingDisplayUseCase
import kotlinx.coroutines.CoroutineScope
import kakao.media.usecase.IsMusicPlayingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player.state.MediaPlayerController

internal object MediaPlayerFactory : Function2<Scope, ParametersHolder, MediaPlayerViewModel> {
    /**
     * Each scope.get runs on every invocation, so a missing binding fails here rather than when
     * the module loads.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaPlayerViewModel {
        // The first definition parameter is the caller's coroutine scope
        return MediaPlayerViewModel(
            parameters.elementAt(0, CoroutineScope::class),
            scope.get<MediaPlayerController>(),
            scope.get<IsDrivingUseCase>(),
            scope.get<TrackingDisplayUseCase>(),
            scope.get<IsMusicPlayingUseCase>()
        )
    }
}
