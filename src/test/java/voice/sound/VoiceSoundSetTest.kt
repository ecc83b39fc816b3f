package voice.sound

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

// The voice pack's sound table and the lookups the voice guidance makes in it, with the app started.
@RunWith(RobolectricTestRunner::class)
class VoiceSoundSetTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** A table of sound 123 = [1, 2] and sound 456 = [3]: count, then id, offset, length each, then the sounds. */
    private fun soundSet() = VoiceSoundSet(
        ByteBuffer.allocate(25).putShort(2)
            .putShort(123).putInt(22).putInt(2)
            .putShort(456).putInt(24).putInt(1)
            .put(byteArrayOf(1, 2, 3)).array(),
        GenderType.values()[0], LangType.values()[0],
    )

    @Test
    fun theTableGivesEachSoundItsBytesAndACodeFallsBackToItsLastFourDigits() {
        val sounds = soundSet()

        assertEquals(setOf(123, 456), sounds.datas.keys)
        assertArrayEquals(byteArrayOf(1, 2), sounds.sndDataWithCode(10123)!!.single())
        assertNull(sounds.sndDataWithCode(789))
    }

    @Test
    fun aSentenceKeepsItsPartsSkipsAMissing800AndIsDroppedForAnyOtherMissingPart() {
        val sounds = soundSet()

        assertEquals(listOf(listOf<Byte>(1, 2), listOf<Byte>(9), listOf<Byte>(3)),
            sounds.sndDataWithList(listOf(123, byteArrayOf(9), 800, 456))!!.map { it.toList() })
        assertNull(sounds.sndDataWithList(listOf(123, 789)))
        assertNull(sounds.sndDataWithList(listOf(123, ByteArray(0))))
    }
}
