package app.indoor.matching

import app.link.LinkTableParser
import app.link.SimpleLinkTableParser
import java.nio.ByteBuffer

/**
 * Decodes a downloaded network mesh file held in [bb]: the indoor mesh as a labeled link table,
 * the network mesh as a flagged (simple) link table. Without data the result is null.
 */
class ResourceDecoder {
    var bb: ByteBuffer? = null

    fun decodeLinkMesh(): LinkTableParser? = bb?.array()?.let { LinkTableParser(it) }

    fun decodeSimpleLinkMesh(): SimpleLinkTableParser? = bb?.array()?.let { SimpleLinkTableParser(it) }
}
