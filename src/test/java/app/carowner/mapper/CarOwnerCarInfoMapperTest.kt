package app.carowner.mapper

import api.response.CarResp
import app.carservice.vertical.CarOwnerCarInfo.CarType
import app.carservice.vertical.CarOwnerCarInfo.ConnectorType
import app.carservice.vertical.CarOwnerCarInfo.FuelType
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The user's cars as the car-owner repository reads them from the car API's JSON. */
class CarOwnerCarInfoMapperTest {

    private fun car(json: String) = Gson().fromJson("{\"id\":\"c1\",\"identity_verified\":true,$json}", CarResp::class.java).toCarOwnerCarInfo()

    @Test
    fun theDisplayNameStartsWithTheMakerWhenTheModelNamesOne() {
        val model = "\"model\":{\"id\":1,\"name\":\"Alpha\",\"manufacturer\":{\"id\":2,\"name\":\"Maker\"}}"
        assertEquals("Maker Alpha 2.0", car("$model,\"display_name\":\"Alpha 2.0\"").displayName)
        assertEquals("Alpha 2.0", car("\"display_name\":\"Alpha 2.0\"").displayName)
        assertEquals("", car("\"number\":\"12가3456\"").displayName)
    }

    @Test
    fun hybridFuelLabelsCountAsTheirBaseFuelAndUnknownLabelsAsNone() {
        assertEquals(FuelType.DIESEL, car("\"fuel\":\"경유 하이브리드\"").fuel)
        assertEquals(FuelType.GASOLINE, car("\"fuel\":\"휘발유\"").fuel)
        assertNull(car("\"fuel\":\"수소\"").fuel)
    }

    @Test
    fun unknownConnectorsAndCarTypesAreDropped() {
        val info = car("\"car_type\":\"TYPE_3\",\"charging_connector_types\":[\"chademo\",\"plug_x\",\"ccs_type1\"]")
        assertEquals(listOf(ConnectorType.chademo, ConnectorType.ccs_type1), info.connectorList)
        assertEquals(CarType.TYPE_3, info.carType)
        assertNull(car("\"car_type\":\"TRUCK\"").carType)
    }
}
