package app.result.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageBottomSheetTest {
    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSheetRecreatedWithoutItsContentClosesInsteadOfShowingEmpty() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val sheet = MessageBottomSheet.show(controller.get(), titleText = "title", positiveText = "ok", positiveAction = {})
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.dialog!!.isShowing)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag(MessageBottomSheet::class.java.simpleName))
    }
}
