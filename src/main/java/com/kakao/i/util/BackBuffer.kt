/*
 * Keeps only the last capacity bytes written: writes wrap around the array and ptr marks the next
 * write slot, which is also the oldest byte, so dump rotates the ring back to oldest-first order.
 * Every method that reads or changes ptr or the array contents holds the object lock.
 */
package com.kakao.i.util

import androidx.annotation.Keep

// Thread safe
// Circular buffer that keeps only the most recently written bytes
@Keep
class BackBuffer(capacity: Int) {
    private val buffer = ByteArray(capacity)
    private var ptr = 0

    fun capacity(): Int = buffer.size

    @Synchronized
    fun reset() {
        buffer.fill(0)
    }

    @Synchronized
    fun dump(convertBuffer: ByteArray?): ByteArray {
        val len = buffer.size
        val convert = if (convertBuffer == null || convertBuffer.size != len) {
            ByteArray(buffer.size)
        } else {
            convertBuffer
        }
        // Bytes from ptr to the end are older than those before ptr, so they are copied first;
        // capacity 4 with ptr 1 yields indices 1,2,3,0.
        System.arraycopy(buffer, ptr, convert, 0, len - ptr)
        System.arraycopy(buffer, 0, convert, len - ptr, ptr)
        return convert
    }

    fun write(src: ByteArray) {
        write(src, 0, src.size)
    }

    @Synchronized
    fun write(src: ByteArray, offset: Int, len: Int) {
        var datOfs = offset
        var datLen = len
        // Longer input keeps only its tail: 10 bytes into capacity 4 start copying at offset+6.
        if (datLen > buffer.size) {
            datOfs += datLen - buffer.size
            datLen = buffer.size
        }
        val lenToEnd = buffer.size - ptr
        if (lenToEnd < datLen) {
            System.arraycopy(src, datOfs, buffer, ptr, lenToEnd)
            datLen -= lenToEnd
            datOfs += lenToEnd
            ptr = 0
        }
        System.arraycopy(src, datOfs, buffer, ptr, datLen)
        ptr = (ptr + datLen) % buffer.size
    }
}
