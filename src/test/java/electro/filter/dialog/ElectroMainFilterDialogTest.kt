package electro.filter.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.electro.model.SearchFilter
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
class ElectroMainFilterDialogTest {
    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aDialogRecreatedWithoutItsFilterClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val all = SearchFilter.FilterGroup("ALL", listOf(SearchFilter.FilterOption("ALL", "All", "All", true)))
        val filter = SearchFilter(all, all, all, all, all, emptyMap(), null)
        val dialog = ElectroMainFilterDialog.show(controller.get(), "", filter, null) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.dialog!!.isShowing)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag(ElectroMainFilterDialog::class.java.simpleName))
    }
}
