package app.di8

import app.autodrive.CheckCarInfoUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// CheckCarInfoUseCase
internal object CheckCarInfoUseCaseFactory : Function2<Scope, a_2, CheckCarInfoUseCase> {
    /**
     * The scope supplies its only dependency by type; params plays no part.
     */
    override fun invoke(scope: Scope, params: a_2): CheckCarInfoUseCase =
        CheckCarInfoUseCase(scope.get())
}
