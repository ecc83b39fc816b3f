package app.di8

import app.autodrive.ViewImageDisplayUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// ViewImageDisplayUseCase
internal object ViewImageDisplayUseCaseFactory : Function2<Scope, a_2, ViewImageDisplayUseCase> {
    /**
     * The only dependency comes from the scope by type; params is unused.
     */
    override fun invoke(scope: Scope, params: a_2): ViewImageDisplayUseCase =
        ViewImageDisplayUseCase(scope.get())
}
