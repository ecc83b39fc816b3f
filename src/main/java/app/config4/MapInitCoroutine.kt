/*
 * Runs the engine's initialize in the given scope's context and reduces its outcome to one
 * callback call. An error from the engine is passed straight through. Otherwise success also needs
 * both LayerCaches.primaryCache and LayerCaches.secondaryCache to be non-null; then the
 * application is stored on the holder and null is reported. If either cache is missing, an
 * ErrorFactory error is reported.
 */
package app.config4

import android.app.Application
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.map.overlay2.LayerCaches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class MapInitCoroutine(
    private val holder: MapEngineHolder,
    private val application: Application,
    private val callback: Function1<ErrorDetails?, Unit>?
) {

    suspend fun run(scope: CoroutineScope) {
        withContext(scope.coroutineContext) {
            holder.engine.initialize(
                application,
                {
                    if (it != null) {
                        callback?.invoke(it)
                    }
                    else if (LayerCaches.primaryCache != null && LayerCaches.secondaryCache != null) {
                        holder.application = application
                        if (holder.application != null) {
                            callback?.invoke(null)
                        } else {
                            callback?.invoke(ErrorFactory.error())
                        }
                    } else {
                        callback?.invoke(ErrorFactory.error())
                    }
                })
        }
    }
}
