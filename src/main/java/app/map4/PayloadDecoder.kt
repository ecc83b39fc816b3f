/*
 * Decodes a byte payload into a TrafficStateHolder by parsing rects against the loader's map
 * center and the bounding box, then hands the result to onDecoded.
 */
package app.map4

import app.calc.MeshRectParser
import app.geom.BoundingBox
import app.mapcache.MeshLoader
import app.bradavex.TrafficStateHolder

class PayloadDecoder(
    private val source: MeshLoader,
    private val client: BoundingBox,
    private val sourceIndex: Int,
    private val onDecoded: (TrafficStateHolder) -> Unit,
) : (ByteArray) -> Unit {

    override fun invoke(
        p1: ByteArray
    ) {

        // A new parser is built for every payload.
        val decoded =
            MeshRectParser(
                source.metadata.mapCenter,
                client
            ).parseRects(
                sourceIndex,
                p1
            )

        onDecoded(decoded)
    }
}
