package app.banner

import androidx.compose.runtime.mutableStateMapOf
import app.analytics4.UsageEventSender
import app.analytics4.UsageEventSender.PageType
import app.carinsurance.InsuranceState.CarSearchState
import app.carinsurance.InsuranceState.ExpiryState
import app.carinsurance.InsuranceState.RecallState
import app.carinsurance.InsuranceState.RegistrationState
import app.carinsurance.ScreenState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

/** The page views the car-owner home sends as its car info cards scroll into view. */
class CarInfoBannerTrackerTest {

    private val sent = mutableListOf<Pair<PageType, Map<*, *>>>()

    // Records only the page views; the tracker sends nothing else.
    private val sender = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UsageEventSender::class.java)) { _, method, args ->
        if (method.name == "sendPageView") sent += (args[0] as PageType) to (args[1] as Map<*, *>)
        null
    } as UsageEventSender

    private val flags = mutableStateMapOf<CarServiceAction, Boolean>()

    private fun track(state: ScreenState.DefaultState, range: IntRange = 0..3) =
        runBlocking { CarInfoBannerTracker(state, flags, sender)(range) }

    @Test
    fun eachLoadedCardIsSentOnceWithItsButtonValue() {
        val state = ScreenState.DefaultState(CarSearchState.mockData, ExpiryState.ExpiryPending, RecallState.RecallDefault(2, "c"), RegistrationState.RegistrationEmpty)
        track(state)
        track(state)
        assertEquals(
            listOf(
                PageType.CAR_INFO_MY_CAR to emptyMap<String, String>(),
                PageType.CAR_INFO_RECALL to mapOf("button" to "recall"),
                PageType.CAR_INFO_INS to mapOf("button" to "car_unregistered"),
            ),
            sent
        )
    }

    @Test
    fun aCardStillLoadingIsSentOnceItHasLoaded() {
        track(ScreenState.DefaultState(CarSearchState.CarSearchLoading, ExpiryState.ExpiryPending, RecallState.RecallEmpty, RegistrationState.RegistrationError))
        assertEquals(emptyList<Any>(), sent)
        track(ScreenState.DefaultState(CarSearchState.CarSearchLoading, ExpiryState.ExpiryDefault(null, Date(), 3), RecallState.RecallEmpty, RegistrationState.RegistrationError))
        assertEquals(listOf(PageType.CAR_INFO_CAR_FIX to mapOf("button" to "none")), sent)
    }

    @Test
    fun aFailedCardIsHiddenSoTheNextCardTakesItsPlace() {
        track(ScreenState.DefaultState(CarSearchState.CarSearchFailure, ExpiryState.ExpiryEmpty, RecallState.RecallNew(1, "c"), RegistrationState.RegistrationEmpty), 0..0)
        assertEquals(listOf(PageType.CAR_INFO_CAR_FIX to mapOf("button" to "car_scrapping")), sent)
    }
}
