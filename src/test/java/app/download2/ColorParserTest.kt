package app.download2

import org.junit.Assert.assertArrayEquals
import org.junit.Test

// Route line, traffic and map style colours come as hex codes and are drawn as 0..1 channels.
class ColorParserTest {

    @Test
    fun sixDigitsGiveRgbAndEightGiveAlphaFirst() {
        assertArrayEquals(floatArrayOf(1f, 128 / 255f, 0f), ColorParser.parseColor("#FF8000"), 1e-6f)
        assertArrayEquals(floatArrayOf(128 / 255f, 0f, 1f, 0f), ColorParser.parseColor("8000FF00"), 1e-6f)
    }
}
