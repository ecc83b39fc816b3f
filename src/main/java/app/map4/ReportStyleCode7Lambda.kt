/*
 * Adapts a two-argument style result into a level-keyed callback under fixed level 7, and also
 * holds a shared URL reference.
 */
package app.map4

import app.error2.ErrorDetails
import app.map.overlay2.MapConfig
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ReportStyleCode7Lambda(
    private val callback: (Int, Map<String, Serializable>, ErrorDetails?) -> Unit,
    private val urlRef: Ref.ObjectRef<String>
) : (ErrorDetails?, Map<String, Serializable>) -> Unit {
    override fun invoke(
        error: ErrorDetails?, styleMap: Map<String, Serializable>
    ) {
        // The style map and error go through untouched. A null error marks success for a receiver
        // such as AllStylesLoadedLambda.
        callback(7, styleMap, error);
        if (MapRepository.tileListener != null) {
            MapConfig.mapUrl.toString();
            urlRef.element
        }
    }
}
