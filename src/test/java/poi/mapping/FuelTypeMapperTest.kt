package poi.mapping

import app.guide.model.CarFuelType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The fuel choice on the car's category screen: list row to fuel type and back. */
class FuelTypeMapperTest {

    @Test
    fun eachListedFuelMapsToItsRowAndBack() {
        for (index in 0..4) {
            assertEquals(index, FuelTypeMapper.toSelectIndex(FuelTypeMapper.toNPFuelType(index)))
        }
        assertEquals(CarFuelType.CarFuelPremiumGasoline, FuelTypeMapper.toNPFuelType(4))
    }

    @Test
    fun unlistedFuelsShowOnTheGasolineRowAndAnUnknownRowIsGasoline() {
        assertEquals(
            listOf(0, 0, 0),
            listOf(CarFuelType.CarFuelHybridElectric, CarFuelType.CarFuelPlugInHybridElectric, CarFuelType.CarFuelHydrogen)
                .map(FuelTypeMapper::toSelectIndex)
        )
        assertEquals(CarFuelType.CarFuelGasoline, FuelTypeMapper.toNPFuelType(9))
    }
}
