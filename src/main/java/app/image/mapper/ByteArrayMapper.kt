package app.image.mapper

import coil.request.Options
import java.nio.ByteBuffer

/** A [Mapper] that converts a [ByteArray] to a [ByteBuffer]. */
class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {

    /**
     * The buffer wraps the array without copying, so later writes to it show through.
     */
    override fun map(data: ByteArray, options: Options) = ByteBuffer.wrap(data)
}
