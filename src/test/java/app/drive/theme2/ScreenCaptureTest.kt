package app.drive.theme2

import android.graphics.Bitmap
import java.io.File
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenCaptureTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCaptureFileNamedPngHoldsPngData() {
        val file = File.createTempFile("capture", ".png")
        val save = ScreenCapture::class.declaredFunctions
            .first { it.name == "createScreenShotFile" }
            .apply { isAccessible = true }

        runBlocking { save.callSuspend(ScreenCapture, file.path, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }

        val pngSignature = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        assertArrayEquals(pngSignature, file.readBytes().copyOf(4))
    }
}
