package app.dialog3

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageBottomSheetDialogTest {
    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun backKeyClosesTheSheetRemovesItsFragmentAndRunsTheDismissAction() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dismissed = 0
        val sheet = MessageBottomSheetDialog.show(
            activity,
            titleText = "title",
            positiveText = "ok",
            dismissAction = { dismissed++ },
        )
        shadowOf(Looper.getMainLooper()).idle()

        sheet.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, dismissed)
        assertNull(activity.supportFragmentManager.findFragmentByTag(MessageBottomSheetDialog::class.java.simpleName))
    }
}
