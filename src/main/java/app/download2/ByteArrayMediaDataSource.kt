/*
 * Serves an in-memory byte array to Android media APIs as a MediaDataSource by copying each
 * random-access read straight from the array; close has nothing to release.
 */
package app.download2

import android.media.MediaDataSource

internal class ByteArrayMediaDataSource(
    private val source: ByteArray
) : MediaDataSource() {

    override fun getSize(): Long = source.size.toLong()

    override fun close() {
    }

    override fun readAt(
        position: Long,
        buffer: ByteArray?,
        offset: Int,
        size: Int
    ): Int {

        if (position >= source.size) {

            return -1
        }

        var length = size

        val end = (position + size).toInt()

        // Clamp the read so it stops at the end of the data
        if (end > source.size) {

            // Example: with 10 bytes, position 8 and size 5, end is 13, so length becomes 2 and 2
            // is returned.
            length = size - (end - source.size)
        }

        System.arraycopy(

            source,
            position.toInt(),
            buffer,
            offset,
            length
        )

        return length
    }
}
