package app.di2

import app.guidance.RouteGuideStream

/** Factory: RouteGuideStream (2 deps). */
object DualDepFactoryD : Function2<f71.a_2, c71.a_2, RouteGuideStream> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): RouteGuideStream =
        RouteGuideStream(scope.get(), scope.get())
}
