package app.di2

import app.guidance.DriveGuideFlow

/** Factory: DriveGuideFlow (4 deps). */
object QuadDepFactory : Function2<f71.a_2, c71.a_2, DriveGuideFlow> {
    /**
     * The four scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): DriveGuideFlow =
        DriveGuideFlow(scope.get(), scope.get(), scope.get(), scope.get())
}
