package app.di2

import app.guidance.HighwayRgFilter

/** Factory: HighwayRgFilter (1 dep). */
object SingleDepFactoryB : Function2<f71.a_2, c71.a_2, HighwayRgFilter> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): HighwayRgFilter =
        HighwayRgFilter(scope.get())
}
