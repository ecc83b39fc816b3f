package app.di8

import app.autodrive.AutoMapScaleRatioUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// AutoMapScaleRatioUseCase
internal object AutoMapScaleRatioUseCaseFactory : Function2<Scope, a_2, AutoMapScaleRatioUseCase> {
    /**
     * The constructor argument is looked up by its type in this scope, params ignored.
     */
    override fun invoke(scope: Scope, params: a_2): AutoMapScaleRatioUseCase =
        AutoMapScaleRatioUseCase(scope.get())
}
