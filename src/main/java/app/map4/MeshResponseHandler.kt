/*
 * Records one response's error in a shared map keyed by the pair's first value and forwards it to
 * whatever callback the shared reference holds at call time.
 */
package app.map4

import app.error2.ErrorDetails
import app.mesh.InfoMetaData
import java.io.Serializable
import kotlin.jvm.internal.Ref

class MeshResponseHandler(
    private val info: InfoMetaData,
    private val responseMap: HashMap<Int, ErrorDetails?>,
    private val pairData: Pair<Int, Map<String, Serializable>>,
    private val callbackRef: Ref.ObjectRef<((ErrorDetails?) -> Unit)?>
) : (ErrorDetails?, Map<String, Serializable>?) -> Unit {
    override fun invoke(p1: ErrorDetails?, p2: Map<String, Serializable>?) {
        // When the info key is 3000 the error is treated as absent, so both the map and the
        // callback see success.
        val errorDetails = if (info.key == 3000) null else p1
        responseMap[pairData.first] = errorDetails
        // The reference is read at call time, so a callback set after construction is the one
        // used.
        callbackRef.element?.invoke(errorDetails)
        if (MapRepository.instance.tileListener != null) {
            // Nothing is forwarded to the listener here.
        }
    }
}
