/*
 * Gathers per-level style results as they arrive and acts once the expected number has been
 * reported. The counters, failure flag and style map live in Ref holders, so every call, and any
 * other code holding the same refs, works on one shared state. When the last result lands it
 * either reports a single error or passes the collected styles to CollectStylesTask on the low
 * processing dispatcher.
 */
package app.map4

import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AllStylesLoadedLambda(
    private val attempts: Ref.IntRef,
    private val failed: Ref.BooleanRef,
    private val styles: Ref.ObjectRef<HashMap<Int, Map<String, Serializable>>>,
    private val total: Ref.IntRef,
    private val callback: ((ErrorDetails) -> Unit)?,
    private val owner: MapCacheLoader
) : (Int, Map<String, Serializable>, ErrorDetails?) -> Unit {
    override fun invoke(
        level: Int, style: Map<String, Serializable>, error: ErrorDetails?
    ) {
        // Each call counts, even a failed one, so completion still fires when some levels fail.
        attempts.element++
        if (!failed.element && error != null) failed.element = true
        // The style is stored even when an error came with it, and a repeated level replaces the
        // earlier entry.
        styles.element[level] = style;
        // The check is for equality, so it triggers once per batch when total was set before the
        // first call. For example, with total 9 the ninth call triggers it.
        if (attempts.element == total.element) {
            if (failed.element) {
                // Any single error in the batch gives exactly one C000 report, and nothing happens
                // when callback is null.
                callback?.invoke(
                    ErrorDetails(
                        "C000", "Style load fail. not have data."
                    )
                )
            } else {
                val scope = CoroutineScope(DispatcherPools.ProcessingDispatchers.lowDispatcher);
                scope.launch { CollectStylesTask(owner, styles, callback).run() }
            }
        }
    }
}
