/*
 * Creates MediaPlayerBarViewModel from a coroutine scope supplied by the caller, plus the
 * player-state controller and media-type listener resolved from Koin.
 */
package app.di.module2

import kotlinx.coroutines.CoroutineScope
import kakao.media.usecase.ListenMediaTypeUseCase
import app.mediaplayer.MediaPlayerBarViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.player.state.MediaPlayerController

/**
 * Arguments are positional, and the scope passed at injection comes first. Resolution fails if no
 * scope was given.
 */
internal object MediaPlayerBarFactory : Function2<Scope, ParametersHolder, MediaPlayerBarViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaPlayerBarViewModel {
        // The first definition parameter is the caller's coroutine scope
        return MediaPlayerBarViewModel(
            parameters.elementAt(0, CoroutineScope::class),
            scope.get<MediaPlayerController>(),
            scope.get<ListenMediaTypeUseCase>()
        )
    }
}
