package com.brisavik.navi.home.ui.appwidget.electro

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import app.torravan.ApiContainer
import app.widget.WidgetIntentFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectroChargerWidgetProviderTest {

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theQrActionOpensTheEntryScreenWithTheWidgetsLink() {
        val app = RuntimeEnvironment.getApplication()
        val intents = fake<WidgetIntentFactory> { name, args ->
            if (name == "cremoteIntent") Intent(app, Activity::class.java).setData(args[1] as Uri)
                .putExtra("redirectMain", args[2] as Boolean).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            else null
        }
        startKoin { modules(module { single { intents }; single { fake<ApiContainer> { _, _ -> null } } }) }

        ElectroChargerWidgetProvider().onReceive(app, Intent("MoveQr"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("dortalor://widget?action=MoveQr"), started.data)
        assertEquals(true, started.getBooleanExtra("redirectMain", false))
    }
}
