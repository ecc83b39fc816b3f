package base.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The app's own Application waits on parts not yet in the build; the proxy needs none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProxyActivityTest {

    @Test
    fun startsTheRequestForResultFromTheApplicationAndHandsTheResultToTheListener() {
        val app = RuntimeEnvironment.getApplication()
        val target = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var delivered: Pair<Int, Intent?>? = null
        ProxyActivity.startActivityForResult(app, target) { code, data -> delivered = code to data }

        val proxyIntent = shadowOf(app).nextStartedActivity
        assertEquals(ProxyActivity::class.java.name, proxyIntent.component!!.className)
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, proxyIntent).setup().get()

        val launched = shadowOf(proxy).nextStartedActivityForResult
        assertEquals(target.data, launched.intent.data)
        assertEquals(0, launched.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

        val reply = Intent().putExtra("picked", 7)
        shadowOf(proxy).receiveResult(launched.intent, Activity.RESULT_OK, reply)

        assertEquals(Activity.RESULT_OK, delivered!!.first)
        assertEquals(7, delivered!!.second!!.getIntExtra("picked", 0))
        assertTrue(proxy.isFinishing)
    }
}
