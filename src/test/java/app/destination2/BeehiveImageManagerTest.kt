package app.destination2

import android.graphics.Bitmap
import app.destination.Destination2
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// A saved place's own picture, as the place edit screen saves and deletes it and the place lists draw it.
@RunWith(RobolectricTestRunner::class)
class BeehiveImageManagerTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDeletedPictureIsNoLongerDrawn() {
        val place = Destination2().apply { destinationId = "p1" }
        BeehiveImageManager.writeImageFile(Bitmap.createBitmap(200, 216, Bitmap.Config.ARGB_8888), "p1")
        assertNotNull(BeehiveImageManager.getBeehiveBitmap(place))

        BeehiveImageManager.deleteImageFile(place)

        assertNull(BeehiveImageManager.getBeehiveBitmap(place))
    }
}
