package ui.glcolor

import android.app.Application
import app.navi.preset.RouteTheme
import app.navi.preset.RouteTheme.GlColorInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The indoor route's colour updates: each traffic state's line or stroke colour goes to its own GL slot.
// The converter needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlColorConverterTest {

    private val theme = RouteTheme()

    @Test
    fun aTrafficStatesLineColourFillsItsLineSlot() {
        val stroke = theme.glColorInfo.trafficJamHeavyStroke

        GlColorConverter.typeToGlToCode(GlColorInfo.HEAVY, 0xFFFF0000.toInt(), theme)

        assertArrayEquals(floatArrayOf(1f, 0f, 0f), theme.glColorInfo.trafficJamHeavyLine, 0f)
        assertSame(stroke, theme.glColorInfo.trafficJamHeavyStroke)
    }

    @Test
    fun aTrafficStatesStrokeColourFillsItsStrokeSlotWithoutAlpha() {
        val line = theme.glColorInfo.blockedLine

        GlColorConverter.typeToGlToCode(GlColorInfo.BLOCKED_STROKE, 0x800000FF.toInt(), theme)

        assertArrayEquals(floatArrayOf(0f, 0f, 1f), theme.glColorInfo.blockedStroke, 0f)
        assertSame(line, theme.glColorInfo.blockedLine)
    }

    @Test
    fun anUnknownColourTypeLeavesTheThemeAsItWas() {
        GlColorConverter.typeToGlToCode(14, 0xFF00FF00.toInt(), theme)

        assertEquals(RouteTheme(), theme)
    }
}
