package com.kakao.i.council

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import com.kakao.i.message.RenderBody
import com.kakao.i.template.SchemeManager
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelteVioTemplateManagerTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aRenderedTemplateIsClosedWhenItsTtlAlarmArrives() {
        // Built as the app's TelteVio module provides its template handler.
        val manager = TelteVioTemplateManager(app)
        val closed = mutableListOf<String>()
        val provider = object : TemplateActionProvider {
            override val context: Context = app
            override fun onButtonClicked(view: View) {}
            override fun closeView() { closed += "tok-1" }
            override val schemeInterceptor: SchemeManager.Interceptor? = null
        }
        val body = RenderBody().apply { token = "tok-1"; type = RenderBody.TYPE_FULL_TEXT; ttl = 5000 }

        manager.onRendered(TemplateModel(body, provider))

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC, alarm.type)
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("tok-1"), closed)
    }

    @Test
    fun aTemplateWithoutTtlShownAfterAnExpiredOneGetsNoTtlWhenTheUserSpeaks() {
        val manager = TelteVioTemplateManager(app)
        val provider = object : TemplateActionProvider {
            override val context: Context = app
            override fun onButtonClicked(view: View) {}
            override fun closeView() {}
            override val schemeInterceptor: SchemeManager.Interceptor? = null
        }
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        manager.onRendered(TemplateModel(RenderBody().apply { token = "tok-1"; type = RenderBody.TYPE_FULL_TEXT; ttl = 5000 }, provider))
        alarms.getNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        // The next template has no ttl; the user speaks (recognizing, then idle) while it shows.
        manager.performRender("""{"token":"tok-2","type":"${RenderBody.TYPE_FULL_TEXT}"}""", null, null)
        shadowOf(Looper.getMainLooper()).idle()
        manager.onRendered(TemplateModel(RenderBody().apply { token = "tok-2"; type = RenderBody.TYPE_FULL_TEXT }, provider))
        manager.onStateChanged(3)
        manager.onStateChanged(2)

        assertNull(alarms.peekNextScheduledAlarm())
    }
}
