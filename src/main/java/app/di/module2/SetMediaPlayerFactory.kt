/*
 * Builds SetMediaPlayerUseCase on the navi.session media player controller. The alias
 * MediaPlayerStateController separates it from the app.player.state controller that the view
 * models use.
 */
package app.di.module2

import kakao.media.usecase.SetMediaPlayerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.MediaPlayerController as MediaPlayerStateController

internal object SetMediaPlayerFactory : Function2<Scope, ParametersHolder, SetMediaPlayerUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SetMediaPlayerUseCase {
        return SetMediaPlayerUseCase(scope.get<MediaPlayerStateController>())
    }
}
