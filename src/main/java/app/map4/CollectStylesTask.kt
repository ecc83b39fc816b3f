/*
 * Runs MapCacheLoader.parseAttributes for the given owner on the styles collected so far, passing
 * the optional error callback along.
 */
package app.map4

import app.error2.ErrorDetails
import java.io.Serializable
import kotlin.jvm.internal.Ref

class CollectStylesTask(
    private val owner: MapCacheLoader,
    private val styles: Ref.ObjectRef<HashMap<Int, Map<String, Serializable>>>,
    private val callback: ((ErrorDetails) -> Unit)?
) {
    suspend fun run() {
        MapCacheLoader.parseAttributes(
            owner, styles.element, callback
        )
    }
}
