package com.brisavik.navi.vertical.composite.presentation.ui.booking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation2.NaviVerticalStringIds
import app.result.ui.ListBottomSheet
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import navi.common.LocalApiServiceProvider
import navi.common.LocalSdkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CompositeBookingActivityTest {
    private val calls = java.util.Collections.synchronizedList(mutableListOf<String>())
    private var booking = IN_USE_BOOKING

    @Before fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally(200, """{"content":[]}""") { path ->
            calls += path; if ("/in-use/" in path) (if ("/VALET/" in path) VALET_BOOKING else booking) else null
        }
        // The payment SDK: no payment methods, no point policy, an unregistered point user.
        LocalSdkHttpClient.answerSdkLocally(200, "{\"limited_point_rate\":0}") { request ->
            val path = request.url.encodedPath
            when {
                path.endsWith("/policies") -> "[]"
                path.endsWith("/users/user") -> POINT_USER
                else -> null
            }?.let { 200 to it.toResponseBody("application/json".toMediaType()) }
        }
    }

    @After fun tearDown() { stopKoin() }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap(::clickables)

    /** The booking's page, opened as the app opens it, once its place shows. */
    private fun openBooking(productCode: String = "PARKING", bookingId: String = "4411", place: String = "City Hall Lot"): CompositeBookingActivity {
        val activity = Robolectric.buildActivity(CompositeBookingActivity::class.java,
            CompositeBookingActivity.newIntent(RuntimeEnvironment.getApplication(), productCode, bookingId, null)).setup().get()
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (texts(composeRoot(activity.window.decorView)!!).any { place in it }) break
            Thread.sleep(20)
        }
        return activity
    }

    /** Taps the top bar's "more" button (its right end), and the list sheet it opens. */
    private fun openMoreMenu(activity: CompositeBookingActivity): List<String> {
        Thread.sleep(550) // the app's click debounce
        clickables(composeRoot(activity.window.decorView)!!).minWith(compareBy({ it.boundsInRoot.top }, { -it.boundsInRoot.left }))
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        return rows(activity).map { it.text.toString() }
    }

    private fun rows(activity: CompositeBookingActivity): List<TextView> {
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ListBottomSheet>().last()
        fun found(v: View): List<TextView> = if (v is TextView) listOfNotNull(v.takeIf { it.isShown }) else
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { found(g.getChildAt(it)) } }.orEmpty()
        return found(sheet.requireView())
    }

    @Test
    fun anInUseParkingBookingShowsItsDetails() {
        val activity = openBooking()
        val shown = texts(composeRoot(activity.window.decorView)!!)
        // The lot, the car, the parking fee, the payment method and the parking status (entered, a status the valet's lack).
        val entered = activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_entered)
        assertTrue(shown.toString(), shown.containsAll(listOf("City Hall Lot", "12가3456", "3,000원", "Card 1234", entered)))
    }

    @Test
    fun anInUseBookingsMoreMenuOffersTheInquiryAlone() {
        val activity = openBooking()
        // A booking in use can no longer be cancelled.
        assertEquals(listOf(activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_ask)), openMoreMenu(activity))
    }

    @Test
    fun aReservedBookingIsCancelledFromItsMoreMenu() {
        booking = IN_USE_BOOKING.replace("\"status\":\"ENTERED\"", "\"status\":\"READY\"")
        val activity = openBooking()
        val cancel = activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel)
        assertTrue(cancel in openMoreMenu(activity))
        Thread.sleep(450)
        rows(activity).first { it.text == cancel }.let { (it.parent as View).performClick() }
        ShadowLooper.idleMainLooper()
        val reason = activity.getString(NaviVerticalStringIds.navi_vertical_composite_booking_common_action_cancel_cause_1)
        Thread.sleep(450)
        rows(activity).first { it.text == reason }.let { (it.parent as View).performClick() }
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (calls.toList().any { it.endsWith("/PARKING/booking") }) break
            Thread.sleep(20)
        }
        assertTrue(calls.toString(), calls.toList().any { it.endsWith("/PARKING/booking") })
    }

    @Test
    fun aValetBookingShowsItsStatusAndPickUp() {
        val shown = texts(composeRoot(openBooking("VALET", "5511", "Airport Valet").window.decorView)!!)
        // The valet section with its status (parked), its zone, where the car is picked up and the provider's number.
        assertTrue(shown.toString(), shown.containsAll(listOf("발레", "주차 중", "맡길장소", "Zone B", "찾을장소", "Gate 3 Arrivals", "02-1234-5678")))
    }

    companion object {
        private const val POINT_USER = """{"product_code":"PARKING","user_id":"u-1","user_status":"UNREGISTER","pay_status":"OFF","min_amount":0,
            "max_amount":0,"unit_amount":10,"payment_available_amount":0,"refund_available_amount":0,"charge_available_amount":0,
            "persistent_amount":0,"expirable_amount":0,"bank_name":null,"bank_code":null,"bank_account_number":null,
            "total_available_amount":0,"auto_charge_unit_amount":0}"""
        private const val BILLING = """{"vertical_billing_info":{"basic_price":3000,"extra_price":0,"discount_price":0,"tpoint":0,"coupon_amount":0,"coupon_group_id":null},
            "paid_at":null,"pay_method":{"amount_of_pay":3000,"display_name":"Card 1234","image":null,"autopay_card_key":"card-1","payment_method_type":"CARD","paid_amount":0,"original_amount":3000},
            "coupon":null,"tpoint":0,"cancel":null}"""
        val IN_USE_BOOKING = """[{"id":4411,"call_type":"PARKING","order":1,"title":"City Hall Lot","status":{"color":"#2F6BFF","name":"In use"},"type":"PARKING",
            "contents":[{"name":"Entry","values":["2026-12-15 10:00"]}],"is_active":true,
            "detail_units":[{"booking_id":4411,"vertical":"PARKING",
              "booking":{"create_at":"2026-12-15T10:00:00","destination":"City Hall Lot","end_date_time":null,"id":4411,"order_id":"o-4411","origin":"",
                "purchases":[],"start_date_time":"2026-12-15T10:00:00","title":"City Hall Lot","update_at":"2026-12-15T10:00:00","way_points":null},
              "billing_field":$BILLING,"status":{"color":"#2F6BFF","name":"In use"},
              "vertical_detail":{"id":4411,"create_at":"2026-12-15T10:00:00","update_at":"2026-12-15T10:00:00","status":"ENTERED",
                "place":{"name":"City Hall Lot","place_id":"p-1","latitude":37.566,"longitude":126.978},"vertical_field":{}}}],
            "billing_field":$BILLING,
            "parking_detail":{"place":{"address":"Seoul","placeId":"p-1","vertical":"PARKING","description":null,"latitude":37.566,"longitude":126.978,"name":"City Hall Lot"},
              "vehicle":{"id":1,"license":"12가3456","name":"My car","trackingId":null}},
            "review":null}]"""
        val VALET_BOOKING = """[{"id":5511,"call_type":"VALET","order":1,"title":"Airport Valet","status":{"color":"#2F6BFF","name":"Parked"},"type":"VALET",
            "contents":[],"is_active":true,
            "detail_units":[{"booking_id":5511,"vertical":"VALET",
              "booking":{"create_at":"2026-12-15T10:00:00","destination":"Airport Valet","end_date_time":null,"id":5511,"order_id":"o-5511","origin":"",
                "purchases":[],"start_date_time":"2026-12-15T10:00:00","title":"Airport Valet","update_at":"2026-12-15T10:00:00","way_points":null},
              "billing_field":$BILLING,"status":{"color":"#2F6BFF","name":"Parked"},
              "vertical_detail":{"id":5511,"create_at":"2026-12-15T10:00:00","update_at":"2026-12-15T10:00:00","status":"PARKING",
                "place":{"name":"Airport Valet","place_id":"p-2","latitude":37.46,"longitude":126.44},
                "vertical_field":{"id":"v-1","service_type":"VALET","status":"PARKING","plate_number":"12가3456","usage_time":5400,
                  "product_item":{"id":"pi-1","name":"Airport basic","description":"1 day","base_time":60,"base_fare":10000,"additional_fare":0,
                    "discount_fare":0,"final_fare":10000,"parking_price":false},
                  "spot":{"id":"s-1","name":"Zone B","lat":37.46,"lng":126.44,"address":null,"flight_type":null,"start_end_time":null},
                  "provider_info":{"code":"pv","name":"Valet Co","phone_number":"02-1234-5678"},
                  "visited_at":"2026-12-15T10:00:00","reservation_unit":"DAY","pick_up_place":"Gate 3 Arrivals",
                  "create_at":"2026-12-15T10:00:00","update_at":"2026-12-15T10:00:00"}}}],
            "billing_field":$BILLING,
            "parking_detail":{"place":{"address":"Incheon","placeId":"p-2","vertical":"VALET","description":null,"latitude":37.46,"longitude":126.44,"name":"Airport Valet"},
              "vehicle":{"id":1,"license":"12가3456","name":"My car","trackingId":null}},
            "review":null}]"""
    }
}
