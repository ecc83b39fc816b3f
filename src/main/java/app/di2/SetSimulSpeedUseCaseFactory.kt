package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.sdk.usecase.SetSimulSpeedUseCase

/** Factory: SetSimulSpeedUseCase (1 dep). */
object SetSimulSpeedUseCaseFactory : Function2<Scope, ParametersHolder, SetSimulSpeedUseCase> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): SetSimulSpeedUseCase =
        SetSimulSpeedUseCase(scope.get())
}
