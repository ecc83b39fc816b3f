package app.di2

import app.guidance.RouteGuidanceFlow

/** Factory: RouteGuidanceFlow (5 deps). */
object QuintDepFactory : Function2<f71.a_2, c71.a_2, RouteGuidanceFlow> {
    /**
     * The five scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): RouteGuidanceFlow =
        RouteGuidanceFlow(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
