package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.ChargerStationPicker

/** Factory: ChargerStationPicker (0 deps). */
object ChargerStationPickerFactory : Function2<Scope, ParametersHolder, ChargerStationPicker> {
    /**
     * Takes nothing from scope, but builds a new instance per call.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): ChargerStationPicker =
        ChargerStationPicker()
}
