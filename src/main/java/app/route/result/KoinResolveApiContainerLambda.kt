/*
 * Wraps a Koin lookup of ApiContainer in a no-argument function, so resolution waits until it is
 * invoked.
 */
package app.route.result

import android.content.ComponentCallbacks
import app.torravan.ApiContainer
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinResolveApiContainerLambda(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: (() -> ParametersHolder)?): () -> Any {
    override fun invoke(): Any {
        // Resolves again on every call and returns Any, so callers must cast.
        return callbacks.getKoinScope().get(ApiContainer::class, qualifier, function)
    }
}
