package com.kakao.DortaLorSDK.Util

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The byte records the old SDK writes and reads back (error report .info files); the writer needs Build only.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KNBytesReaderTest {

    @Test
    fun aRecordReadsBackInTheOrderItWasWritten() {
        val writer = KNBytesWriter()
        writer.writeStringWithIntLen("서울역")
        writer.writeStringWithIntLen(null)
        writer.writeInt(-2)
        writer.writeShort(0x1234.toShort())
        writer.writeLong(-5_000_000_000L)
        writer.writeFloat(1.5f)

        val reader = KNBytesReader(writer.bytes)

        assertEquals("서울역", reader.readStringWithIntLen())
        assertEquals("", reader.readStringWithIntLen())
        assertEquals(-2, reader.readInt())
        assertEquals(0x1234.toShort(), reader.readShort())
        assertEquals(-5_000_000_000L, reader.readLong())
        assertEquals(1.5f, reader.readFloat())
    }

    @Test
    fun fixedLengthTextIsPaddedWithSpacesOrCutAndReadBackTrimmed() {
        val writer = KNBytesWriter()
        writer.writeString("abc", 5)
        writer.writeString("abcdefg", 4)

        assertArrayEquals("abc  abcd".toByteArray(), writer.bytes)
        val reader = KNBytesReader(writer.bytes)
        assertEquals("abc", reader.readString(5))
        assertEquals("abcd", reader.readString(4))
    }

    @Test
    fun byteLengthTextCarriesItsTrailingSpaceAndAnEmptyTextOnlyAZeroLength() {
        val writer = KNBytesWriter()
        writer.writeStringWithByteLen("경로")
        writer.writeStringWithByteLen("")

        val reader = KNBytesReader(writer.bytes)
        assertEquals("경로", reader.readStringWithByteLen())
        assertEquals(0.toByte(), reader.readByte())
        assertEquals(1 + 7 + 1, writer.bytes.size)
    }

    @Test
    fun aWriterWithNothingWrittenGivesNoBytes() {
        assertNull(KNBytesWriter().bytes)
    }
}
