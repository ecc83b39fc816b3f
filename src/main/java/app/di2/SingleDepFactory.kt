package app.di2

import app.guidance.HighwayServiceAreaFlow

/** Factory: HighwayServiceAreaFlow (1 dep). */
object SingleDepFactory : Function2<f71.a_2, c71.a_2, HighwayServiceAreaFlow> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): HighwayServiceAreaFlow =
        HighwayServiceAreaFlow(scope.get())
}
