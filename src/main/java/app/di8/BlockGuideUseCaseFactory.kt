/*
 * Constructs a BlockGuideUseCase on each request, resolving both constructor arguments from the
 * Koin scope by their declared types without qualifiers.
 */
package app.di8

import app.autodrive.BlockGuideUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlockGuideUseCaseFactory : Function2<Scope, ParametersHolder, BlockGuideUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BlockGuideUseCase = BlockGuideUseCase(scope.get(null, null), scope.get(null, null))
}
