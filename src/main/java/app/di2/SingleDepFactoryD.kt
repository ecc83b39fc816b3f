package app.di2

import app.sdk.usecase.SetSimulSpeedUseCase

/** Factory: SetSimulSpeedUseCase (1 dep). */
object SingleDepFactoryD : Function2<f71.a_2, c71.a_2, SetSimulSpeedUseCase> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): SetSimulSpeedUseCase =
        SetSimulSpeedUseCase(scope.get())
}
