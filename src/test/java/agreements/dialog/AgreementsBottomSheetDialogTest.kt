package agreements.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.parking.model.VerticalUserAgreement
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementsBottomSheetDialogTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    @Test
    fun aSheetRecreatedByRotationClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val agreements = listOf(VerticalUserAgreement("TERMS", true, "Terms of use", null))
        val sheet = AgreementsBottomSheetDialog.show(controller.get(), agreements) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.dialog!!.isShowing)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag(AgreementsBottomSheetDialog::class.java.simpleName))
    }
}
