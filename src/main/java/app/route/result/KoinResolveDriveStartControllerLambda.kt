/*
 * Defers resolving DriveStartController from the component's Koin scope until the function is
 * invoked, forwarding the qualifier and parameter supplier as given.
 */
package app.route.result

import android.content.ComponentCallbacks
import app.home.route.DriveStartController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class KoinResolveDriveStartControllerLambda(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: (() -> ParametersHolder)?): () -> Any {
    override fun invoke(): Any {
        // A null qualifier or supplier is passed straight to Koin's get.
        return callbacks.getKoinScope().get(DriveStartController::class, qualifier, function)
    }
}
