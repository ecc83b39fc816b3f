package app.torravan

import android.app.Application
import android.net.Uri
import app.beldatia.BeldaTiaVertical
import app.config.server.ServerEnvironment
import app.page.Navigator
import app.sellcar.SellCarVertical
import carwash.vertical.CarWashVertical
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import teltevia.vertical.TelteViaVerticalImpl
import viewtype.ViewType
import java.lang.reflect.Method
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerticalPluginsTest {

    private val openedPages = mutableListOf<String>()

    /** The host's API, of which the plugins use only the page navigator's web view. */
    private inline fun <reified T> recorder(crossinline onCall: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            onCall(method, args ?: emptyArray())
        } as T

    private fun startHost() {
        val navigator = recorder<Navigator> { m, args -> if (m.name == "moveWebView") openedPages += args[1] as String; null }
        val api = recorder<ApiContainer> { m, _ -> if (m.name == "getPageApi") navigator else null }
        val environment = recorder<ServerEnvironment> { m, _ ->
            when (m.returnType) {
                ServerEnvironment.ServerFlavor::class.java -> ServerEnvironment.ServerFlavor.REAL
                java.lang.Boolean.TYPE -> false
                java.lang.Long.TYPE -> 0L
                else -> ""
            }
        }
        startKoin { modules(module { single { api }; single { environment } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eachVerticalOpensItsPageInTheWebViewAndTakesOnlyItsOwnDeepLinkHost() {
        startHost()
        val app = RuntimeEnvironment.getApplication()
        val plugins = listOf(
            SellCarVertical() to ViewType.WebPage("https://sellcar.example/main"),
            CarWashVertical() to ViewType.UrlViewType("https://carwash.example/main"),
            TelteViaVerticalImpl() to ViewType.UrlEntry("https://carfix.example/main"),
            BeldaTiaVertical() to ViewType.UrlViewType("https://inspection.example/main"),
        )
        val hosts = listOf("sellcar", "car_wash", "car_fix", "car_inspection")

        plugins.forEachIndexed { i, (plugin, page) ->
            plugin.initialize(app)
            plugin.moveVerticalPage(app, page, null)
            plugin.moveVerticalPage(app, ViewType.UrlViewType(null), null)
            assertTrue(plugin.isSupportedDeepLink(Uri.parse("navi://${hosts[i]}?data={}")))
            assertFalse(plugin.isSupportedDeepLink(Uri.parse("navi://${hosts[(i + 1) % 4]}")))
        }

        assertEquals(
            listOf("https://sellcar.example/main", "https://carwash.example/main", "https://carfix.example/main", "https://inspection.example/main"),
            openedPages
        )
    }
}
