package app.guide.model

import org.junit.Assert.assertEquals
import org.junit.Test

// The fuel the route and the fuel-station search use comes from the stored car setting, whose
// numbers are not the fuel codes.
class CarFuelTypeTest {

    @Test
    fun settingNumbersMapToTheirFuelAndUnknownOnesToGasoline() {
        assertEquals(CarFuelType.CarFuelDiesel, CarFuelType.convertSettingToFuelType(1))
        assertEquals(CarFuelType.CarFuelPremiumGasoline, CarFuelType.convertSettingToFuelType(4))
        assertEquals(CarFuelType.CarFuelHydrogen, CarFuelType.convertSettingToFuelType(7))
        assertEquals(CarFuelType.CarFuelGasoline, CarFuelType.convertSettingToFuelType(9))
    }

    @Test
    fun engineFuelsMapByCodeAndAMissingOneIsGasoline() {
        assertEquals(CarFuelType.CarFuelLPG, CarFuelType.fromKNFuelType(app.car3.CarFuel.KNCarFuel_LPG))
        assertEquals(CarFuelType.CarFuelGasoline, CarFuelType.fromKNFuelType(null))
    }

    @Test(expected = NoSuchElementException::class)
    fun anUnknownFuelCodeThrows() {
        CarFuelType.from(8)
    }
}
