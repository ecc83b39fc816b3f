package app.image

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import app.car3.SimulNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The size a car-screen image takes when it is larger than the car screen, on a low-density (120 dpi) device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ldpi")
class PaletteImageTest {

    @After
    fun tearDown() {
        SimulNavigator.carSize = null
        stopKoin()
    }

    @Test
    fun aLargeImageIsScaledByItsDensityBucketBelow160() {
        SimulNavigator.carSize = 10f to 10f
        val palette = PaletteImage(100, 100)
        palette.canvas.drawRect(0f, 0f, 40f, 40f, Paint().apply { color = Color.RED })

        // Pixels 0 to 39 and a 15 px margin; a 120 dpi bitmap is 0.75 of the 160 dpi bucket.
        assertEquals(54, palette.getMakeInfo()!!.width)
        assertEquals(54 / 0.75f / 2, palette.vertexBuffer[2], 0.01f)

        palette.updateImage(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), 7)
        palette.setSwapImageReset()
        assertEquals(30 / 0.75f / 2, palette.vertexBuffer[2], 0.01f)
    }
}
