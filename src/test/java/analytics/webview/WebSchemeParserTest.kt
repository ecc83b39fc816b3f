package analytics.webview

import android.content.Intent
import android.content.pm.ActivityInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** How the web views read the links their pages open (the parser takes its ActionLink from the app's Koin). */
@RunWith(RobolectricTestRunner::class)
class WebSchemeParserTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aCommonPageLinkIsHandedToTheActionLinks() {
        val action = WebSchemeParser.parse("dortalor://common?page=search_place")
        assertTrue(action is NaviAction.ActionLink)
    }

    @Test
    fun openUrlReadsItsTargetCloseActionTitleBarAndOrientation() {
        assertEquals(
            NaviAction.NaviOpenUrl(
                pageUrl = "https://a.example/p", where = WebOpenTarget.NewPage, action = WebCloseAction.CloseAll,
                title = "T", cookie = "", service = "", orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                type = WebTitleBarStyle.NoTitleBar
            ),
            WebSchemeParser.parse("dortalor://openURL?page=https%3A%2F%2Fa.example%2Fp&where=new_page&action=closeAll&title=T&type=2&orientation=landscape")
        )
    }

    @Test
    fun aBrowserTargetIgnoresTheTitleBarTypeAndUnknownValuesFallBack() {
        val action = WebSchemeParser.parse("dortalor://openURL?page=x&where=browser&action=later&type=2") as NaviAction.NaviOpenUrl
        assertEquals(WebOpenTarget.Browser, action.where)
        assertEquals(WebCloseAction.None, action.action)
        assertEquals(WebTitleBarStyle.Normal, action.type)
        assertEquals(-1, action.orientation)
    }

    @Test
    fun aPageIndexThatIsNoNumberBecomesMinusOne() {
        assertEquals(NaviAction.NaviSwipePageTo(-1), WebSchemeParser.parse("dortalor://swipePageTo?idx=two"))
    }

    @Test
    fun paymentActionsMapToTheirResultsAndAnUnknownOneCancels() {
        assertEquals(
            NaviAction.CommonPayment(PaymentResult.SelectPayment("i1", "PARKING", "create")),
            WebSchemeParser.parse("webview://payment?action=select_payment&item_id=i1&vertical_code=PARKING")
        )
        assertEquals(NaviAction.CommonPayment(PaymentResult.PaymentCancelled), WebSchemeParser.parse("webview://payment?action=refund"))
    }

    @Test
    fun theKeypadOpensOnlyForUseAndTPointIsLeftOutUnlessAsked() {
        val action = WebSchemeParser.parse("webview://auth_keypad?status=use&method=card") as NaviAction.CommonAuthKeyPad
        assertTrue(action.isSkippable)
        assertFalse(WebSchemeParser.parse("webview://auth_keypad?status=done&method=card") is NaviAction.CommonAuthKeyPad)
    }

    @Test
    fun telLinksCallAndOtherAppsAreOpenedByIntentButWebPagesStay() {
        assertEquals(NaviAction.Tel("0212345678"), WebSchemeParser.parse("tel:0212345678"))
        val market = WebSchemeParser.parse("market://details?id=a.b") as NaviAction.ReqIntent
        assertFalse(market.checkExistPackage)
        assertEquals(NaviAction.NoAction, WebSchemeParser.parse("https://a.example/next"))
    }

    @Test
    fun anIntentLinkReachesOnlyBrowsableActivitiesNotTheComponentItNames() {
        val intent = (WebSchemeParser.parse("intent://open#Intent;scheme=exampleapp;component=a.b/.Inner;end") as NaviAction.ReqIntent).intent
        assertEquals(null, intent.component)
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
