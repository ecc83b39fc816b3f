package app.deeplink2

import android.net.Uri
import android.widget.TextView
import app.design.Id2
import app.res2.R
import app.util4.PermissionUtils
import com.brisavik.navi.home.ui.intro.CremoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// The dortalor:// links reach NavigateScheme through CremoteActivity, the app's way in for them.
@RunWith(RobolectricTestRunner::class)
class NavigateSchemeTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun open(link: String): CremoteActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionUtils.getBasePermissions())
        return Robolectric.buildActivity(CremoteActivity::class.java, CremoteActivity.newIntent(app, Uri.parse(link))).setup().get()
    }

    private fun lastToast(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(Id2.tv_toast_message).text.toString()

    @Test
    fun aNavigateLinkWithATruckWeightOutOfRangeIsRefused() {
        val activity = open("dortalor://navigate?name=Office&x=321286&y=533707&key=appkey&vehicle_type=3&car_weight=41")

        assertEquals(activity.getString(R.string.toast_api_auth_error_car_weight_height_params), lastToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNavigateLinkWithoutItsKeyIsRefusedForMissingParameters() {
        val activity = open("dortalor://navigate?name=Office&x=321286&y=533707")

        assertEquals(activity.getString(R.string.toast_api_auth_error_params), lastToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNavigateLinkOutsideTheKatecRangeIsRefusedForItsCoordinates() {
        val activity = open("dortalor://navigate?name=Office&x=900000&y=533707&key=appkey")

        assertEquals(activity.getString(R.string.toast_api_auth_error_coord), lastToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNavigateLinkWithAViaThatIsNoObjectIsRefusedForMissingParameters() {
        val activity = open("dortalor://navigate?name=Office&x=321286&y=533707&key=appkey&via=" + Uri.encode("[1]"))

        assertEquals(activity.getString(R.string.toast_api_auth_error_params), lastToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNavigateLinkWithAViaButNoDestinationIsRefusedForMissingParameters() {
        val via = Uri.encode("""[{"name":"Stop","x":"321286","y":"533707"}]""")
        val activity = open("dortalor://navigate?key=appkey&via=$via")

        assertEquals(activity.getString(R.string.toast_api_auth_error_params), lastToast())
        assertTrue(activity.isFinishing)
    }
}
