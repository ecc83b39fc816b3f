/*
 * Builds a DirSoundUseCase for Koin by resolving a NaviRepository from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.drive.usecase.DirSoundUseCase
import app.common3.NaviRepository

object DirSoundUseCaseFactory : (Scope, ParametersHolder) -> DirSoundUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): DirSoundUseCase =
        DirSoundUseCase(scope.get<NaviRepository>())
}
