package com.brisavik.navi

import analytics2.AnalyticsLogger
import app.bootstrap.AppHolder
import app.torravan.ServicePluginRegistry
import app.torravan.VerticalPluginRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The program's start as the manifest gives it: NaviApplication fills the Koin modules through the
// injectors, starts Koin, fills AppHolder, starts the loggers and the voice assistant, and loads and
// starts the plugins that META-INF/services lists.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    // Koin and the plugin registries are process-wide; each test's application starts them again.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun listed(service: String): List<String> =
        javaClass.classLoader!!.getResource("META-INF/services/$service")!!.readText().lines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }

    @Test
    fun theApplicationStartsKoinAppHolderAndEveryListedPlugin() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is NaviApplication)

        val koin = GlobalContext.get()
        assertSame(koin, AppHolder.koinInstance)
        assertNotNull(koin.get<AnalyticsLogger>())

        assertEquals(listed("app.torravan.VerticalPlugin").toSet(),
            VerticalPluginRegistry.verticalPluginList.map { it.javaClass.name }.toSet())
        assertEquals(listed("app.torravan.ServicePlugin").toSet(),
            ServicePluginRegistry.otherServicePluginList.map { it.javaClass.name }.toSet())
    }
}
