package app.di2

import app.guidance.ChargerStationPicker

/** Factory: ChargerStationPicker (0 deps). */
object NoDepFactoryB : Function2<f71.a_2, c71.a_2, ChargerStationPicker> {
    /**
     * Takes nothing from scope, but builds a new instance per call.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): ChargerStationPicker =
        ChargerStationPicker()
}
