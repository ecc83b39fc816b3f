/*
 * Turns a byte array into a T by wrapping it in a ByteReader and passing that reader to the
 * subclass's readFrom.
 */
package app.config4

import app.download2.ByteReader

abstract class BinaryParser<T> {
    fun parse(dataStream: ByteArray): T {
        val data = ByteReader(dataStream)
        return readFrom(data)
    }

    abstract fun readFrom(reader: ByteReader): T
}
