package com.kakao.i.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The audio kept from before the wake word: only the newest bytes, oldest first. */
class BackBufferTest {

    @Test
    fun writesPastTheEndWrapAndTheDumpRunsFromOldestToNewest() {
        val buffer = BackBuffer(4)
        buffer.write(byteArrayOf(1, 2, 3))
        buffer.write(byteArrayOf(4, 5, 6))
        val reused = ByteArray(4)

        assertSame(reused, buffer.dump(reused))
        assertArrayEquals(byteArrayOf(3, 4, 5, 6), reused)
    }

    @Test
    fun aWriteLongerThanTheBufferKeepsOnlyItsTail() {
        val buffer = BackBuffer(4)
        buffer.write(ByteArray(10) { (it + 1).toByte() }, 0, 10)

        assertArrayEquals(byteArrayOf(7, 8, 9, 10), buffer.dump(null))
    }
}
