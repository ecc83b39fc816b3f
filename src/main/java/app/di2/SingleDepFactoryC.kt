package app.di2

import app.sdk.usecase.GetSdkVersionUseCase

/** Factory: GetSdkVersionUseCase (1 dep). */
object SingleDepFactoryC : Function2<f71.a_2, c71.a_2, GetSdkVersionUseCase> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): GetSdkVersionUseCase =
        GetSdkVersionUseCase(scope.get())
}
