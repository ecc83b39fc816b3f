package app.more

import app.res2.StringIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The truck weight and height lines of the car type settings screen.
@RunWith(RobolectricTestRunner::class)
class SettingTextFormatterTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSetWeightAndHeightShowWithTheirUnitsAndHeightWithOneDecimal() {
        assertEquals("12" + context.getString(StringIds.label_truck_route_weight_t), SettingTextFormatter.convertTruckWeightToStr(context, 12))
        assertEquals("4.0" + context.getString(StringIds.label_truck_route_height_m), SettingTextFormatter.convertTruckHeightToStr(context, 4f))
    }

    @Test
    fun noWeightOrHeightShowsNoLimit() {
        assertEquals(context.getString(StringIds.label_truck_route_weight_no_limit), SettingTextFormatter.convertTruckWeightToStr(context, 0))
        assertEquals(context.getString(StringIds.label_truck_route_height_no_limit), SettingTextFormatter.convertTruckHeightToStr(context, 0f))
    }
}
