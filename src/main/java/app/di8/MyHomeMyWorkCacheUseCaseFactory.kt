/*
 * Builds a MyHomeMyWorkCacheUseCase for each lookup, pulling its one constructor argument from the
 * Koin scope by the declared type.
 */
package app.di8

import app.autodrive.MyHomeMyWorkCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyHomeMyWorkCacheUseCaseFactory : Function2<Scope, ParametersHolder, MyHomeMyWorkCacheUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MyHomeMyWorkCacheUseCase = MyHomeMyWorkCacheUseCase(scope.get(null, null))
}
