/*
 * Packages a lazy Koin resolution of MelneNoViewModel as a function object, so nothing is looked
 * up at construction.
 */
package app.route.result

import android.content.ComponentCallbacks
import app.home.route.MelneNoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinResolveMelneNoViewModelLambda(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: (() -> ParametersHolder)?): () -> Any {
    override fun invoke(): Any {
        // The scope is taken from the callbacks component on each call, not cached.
        return callbacks.getKoinScope().get(MelneNoViewModel::class, qualifier, function)
    }
}
