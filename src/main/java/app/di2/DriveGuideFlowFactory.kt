package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.DriveGuideFlow

/** Factory: DriveGuideFlow (4 deps). */
object DriveGuideFlowFactory : Function2<Scope, ParametersHolder, DriveGuideFlow> {
    /**
     * The four scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): DriveGuideFlow =
        DriveGuideFlow(scope.get(), scope.get(), scope.get(), scope.get())
}
