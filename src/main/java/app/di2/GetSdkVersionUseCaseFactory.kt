package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.sdk.usecase.GetSdkVersionUseCase

/** Factory: GetSdkVersionUseCase (1 dep). */
object GetSdkVersionUseCaseFactory : Function2<Scope, ParametersHolder, GetSdkVersionUseCase> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): GetSdkVersionUseCase =
        GetSdkVersionUseCase(scope.get())
}
