package app.marketing

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home start's event-notification agreement sheet, shown the way the home screen shows it. */
@RunWith(RobolectricTestRunner::class)
class MarketingAgreementDialogTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun closingTheSheetWithBackAnswersNoSoTheStartGoesOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val answer = CompletableDeferred<Boolean>()
        val sheet = MarketingAgreementDialog.show(activity, answer)
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("DEPRECATION")
        sheet.requireDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(answer.isCompleted)
        assertFalse(runBlocking { answer.await() })
    }
}
