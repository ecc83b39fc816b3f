package com.brisavik.navi.vertical.composite.presentation.ui.purchase

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class CompositePurchaseActivityTest {
    @Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** Lets the screen's off-main-thread loads come back, until [shown] is on the screen. */
    private fun waitFor(activity: Activity, shown: String): List<String> {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            composeRoot(activity.window.decorView)?.let(::texts)?.let { if (shown in it) return it }
            Thread.sleep(20)
        }
        return composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
    }

    @Test
    fun offlineThePurchaseAsksForACarAndAPaymentMethodAtNoCost() {
        // A product opened by its package id and vertical code.
        val activity = Robolectric.buildActivity(CompositePurchaseActivity::class.java, CompositePurchaseActivity.newIntent(app, "pk-1", "PARKING")).setup().get()
        val shown = waitFor(activity, "구매하기")
        assertTrue(shown.toString(), "구매하기" in shown)
        assertTrue(shown.toString(), "차량을 선택해 주세요" in shown)
        assertTrue(shown.toString(), "결제수단을 등록해 주세요." in shown)
        assertTrue(shown.toString(), "예상 결제 금액" in shown)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun visitDatesThatCarryATimeOfDayAreAllOfferedInThePicker() {
        // Three bookable days from 10:30, as minute-unit products send them; every other call is offline.
        val start = ZonedDateTime.now(ZoneId.of("Asia/Seoul")).plusDays(3).withHour(10).withMinute(30).withSecond(0).withNano(0)
        val dates = (0L..2L).joinToString(",") { "\"${start.plusDays(it).toOffsetDateTime()}\"" }
        val detail = """{"product_info":{"id":"pk-1","name":"Wash","poi_name":"Lot","description":"","status":"ON","amount":10000,"original_amount":10000,"cautions":[],"detail":[]}}"""
        val options = """{"package_id":"pk-1","options":[{"product_id":"p-1","vertical_code":"PARKING","option_items":{"return_date":false,"drop_offs":[],"visit_date":{"reservation_unit":"MINUTE","available_dates":[$dates],"unavailable_dates":[]}}}]}"""
        navi.common.LocalApiServiceProvider.answerApiLocally(503, "{}", {}, codeFor = { if (it.endsWith("/pk-1") || it.endsWith("/pk-1/options")) 200 else null }) {
            if (it.endsWith("/pk-1/options")) options else if (it.endsWith("/pk-1")) detail else null
        }
        val activity = Robolectric.buildActivity(CompositePurchaseActivity::class.java, CompositePurchaseActivity.newIntent(app, "pk-1", "PARKING")).setup().get()
        waitFor(activity, "Wash")
        val viewModel = ViewModelProvider(activity)[PurchaseViewModel::class.java]
        assertEquals(3, viewModel.periodDays.value)
        // The picker hides only days that neither list names: none here.
        assertEquals(emptyList<Any>(), viewModel.hideDates.value)
    }
}
