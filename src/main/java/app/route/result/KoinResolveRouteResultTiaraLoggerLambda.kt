/*
 * Produces a RouteResultTiaraLogger from the component's Koin scope only when invoked, returning
 * it typed as Any.
 */
package app.route.result

import android.content.ComponentCallbacks
import app.route.filter.RouteResultTiaraLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinResolveRouteResultTiaraLoggerLambda(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: (() -> ParametersHolder)?): () -> Any {
    override fun invoke(): Any {
        // A missing definition surfaces as a Koin exception at invoke time, not at construction.
        return callbacks.getKoinScope().get(RouteResultTiaraLogger::class, qualifier, function)
    }
}
