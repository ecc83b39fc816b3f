/*
 * Adapts a two-argument style result into a level-keyed callback, with the same shape as
 * AllStylesLoadedLambda, under fixed level 8.
 */
package app.map4

import app.error2.ErrorDetails
import app.map.overlay2.MapConfig
import java.io.Serializable

class ReportStyleCode8Lambda(
    private val callback: (Int, Map<String, Serializable>, ErrorDetails?) -> Unit
) : (ErrorDetails?, Map<String, Serializable>) -> Unit {
    override fun invoke(
        error: ErrorDetails?, styleMap: Map<String, Serializable>
    ) {
        // The error goes through unchanged, null included, so the receiver decides what counts as
        // failure.
        callback(8, styleMap, error);
        if (MapRepository.tileListener != null) {
            MapConfig.parkinglotUrl.toString()
        }
    }
}
