/*
 * Builds CancelMediaPlayerUseCase around the navi.session media player controller. The alias
 * MediaPlayerStateController keeps it apart from app.player.state.MediaPlayerController.
 */
package app.di.module2

import kakao.media.usecase.CancelMediaPlayerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.MediaPlayerController as MediaPlayerStateController

internal object CancelMediaPlayerFactory : Function2<Scope, ParametersHolder, CancelMediaPlayerUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CancelMediaPlayerUseCase {
        return CancelMediaPlayerUseCase(scope.get<MediaPlayerStateController>())
    }
}
