/*
 * Defines how an event is written to a Writer and read back from a Reader, where reading may
 * return null.
 */
package com.kakao.adfit.crash

import com.kakao.adfit.event.Event
import java.io.IOException
import java.io.Reader
import java.io.Writer

internal interface EventSerializer {
    fun write(event: Event, writer: Writer)

    @Throws(IOException::class)
    fun read(reader: Reader): Event?
}
