package app.drive2

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.confirmdialog.ConfirmDialogFragment
import app.confirmdialog.ConfirmDialogViewModel
import app.error.ErrorCode
import app.error.createNPError
import app.res2.StringIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NaviSdkInitializerTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theRetryButtonOfTheInitFailDialogRetries() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = mutableListOf<String>()
        GlobalContext.get().get<NaviSdkInitializer>().showSdkInitFailDialog(
            activity = activity,
            error = createNPError(errorCode = ErrorCode.C1000, msg = "fail"),
            retryListener = { chosen += "retry" },
            negativeListener = { chosen += "negative" }
        )
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager
            .findFragmentByTag(ConfirmDialogFragment::class.java.simpleName) as ConfirmDialogFragment
        val model = ViewModelProvider(dialog)[ConfirmDialogViewModel::class.java]

        assertEquals(activity.getString(StringIds.label_retry), model.okBtnText)
        model.positiveListener!!.invoke(false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("retry"), chosen)
    }
}
