package app.torravan

import android.app.Application
import android.net.Uri
import android.os.Looper
import app.beldatia.BeldaTiaVertical
import app.config.server.ServerEnvironment
import app.navigation.ScreenNavigator
import app.page.Navigator
import app.sellcar.SellCarVertical
import carwash.vertical.CarWashVertical
import com.brisavik.navi.TestNaviApplication
import com.brisavik.navi.activity.WebViewActivity
import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import teltevia.vertical.TelteViaVerticalImpl
import viewtype.ViewType
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.time.Duration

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
            SellCarVertical() to ViewType.CatalogTarget("https://sellcar.example/main"),
            CarWashVertical() to ViewType.UrlViewType("https://carwash.example/main"),
            TelteViaVerticalImpl() to ViewType.ServiceTarget("https://carfix.example/main"),
            BeldaTiaVertical() to ViewType.BookingViewType("b-1", "https://inspection.example/main"),
        )
        val hosts = listOf("sellcar", "car_wash", "car_fix", "car_inspection")

        plugins.forEachIndexed { i, (plugin, page) ->
            plugin.initialize(app)
            plugin.moveVerticalPage(app, page, null)
            plugin.moveVerticalPage(app, ViewType.OtherTarget(null), null)
            assertTrue(plugin.isSupportedDeepLink(Uri.parse("navi://${hosts[i]}?data={}")))
            assertFalse(plugin.isSupportedDeepLink(Uri.parse("navi://${hosts[(i + 1) % 4]}")))
        }

        assertEquals(
            listOf("https://sellcar.example/main", "https://carwash.example/main", "https://carfix.example/main", "https://inspection.example/main"),
            openedPages
        )
    }

    @Test
    @Config(application = TestNaviApplication::class)
    fun sellCarHomeRepairAndCodesWithoutAPluginOpenTheirCatalogPagesFromTheCatalogAndFromTheirLinks() {
        fun entry(id: Int, code: String) = """{"id":$id,"code":"$code","image":"","impression_in_use_call":false,
            "impression_history":false,"impression_home":true,"landing_type":"ACTION_LINK",
            "landing_type_info":{"title":"$code","no_title":false,"url":"https://$code.example/main"}}"""
        val catalog = """[{"code":"NAVI_CAROWNER","categories":[${entry(1, "SELLCAR")},${entry(2, "CAR_FIX")},${entry(3, "CAR_TIRE")}]}]"""
        LocalApiServiceProvider.answerApiLocally(200, "{}") { if (it == "/api/v2/config/catalog") catalog else null }
        val app = RuntimeEnvironment.getApplication()
        fun openedPage(): String? {
            val deadline = System.currentTimeMillis() + 10_000
            var started = shadowOf(app).nextStartedActivity
            while (started == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(10)
                started = shadowOf(app).nextStartedActivity
            }
            assertEquals(WebViewActivity::class.java.name, started?.component?.className)
            return started?.getBundleExtra("bundle")?.getString("url")
        }

        // A tap on a catalog item of the My car tab; CAR_TIRE has no plugin and falls back to the car owner's.
        val navigator = GlobalContext.get().get<ScreenNavigator>()
        for (code in listOf("SELLCAR", "CAR_FIX", "CAR_TIRE")) {
            runBlocking { navigator.moveVerticalScreen(app, code, "CATALOG") }
            assertEquals("https://$code.example/main", openedPage())
        }
        // Their own links, and a web page's webview://carowner?code=CAR_TIRE.
        VerticalPluginHub.processDeepLink(app, Uri.parse("navi://sellcar?data={}"))
        assertEquals("https://SELLCAR.example/main", openedPage())
        VerticalPluginHub.processDeepLink(app, Uri.parse("navi://car_fix?data={}"))
        assertEquals("https://CAR_FIX.example/main", openedPage())
        runBlocking { navigator.moveVerticalScreen(app, "CAR_TIRE") }
        assertEquals("https://CAR_TIRE.example/main", openedPage())
    }
}
