/*
 * Converts a fuel type to a selection index and back. Indexes 0 to 4 map one-to-one to gasoline,
 * diesel, electric, LPG and premium gasoline.
 */
package poi.mapping

import app.guide.model.CarFuelType

fun CarFuelType.toSelectIndex(): Int {
    return when (this) {
        CarFuelType.CarFuelGasoline -> 0
        CarFuelType.CarFuelPremiumGasoline -> 4
        CarFuelType.CarFuelDiesel -> 1
        CarFuelType.CarFuelLPG -> 3
        CarFuelType.CarFuelElectric -> 2
        // Hybrid, plug-in hybrid and hydrogen share index 0, so a round trip through toNPFuelType
        // turns them into CarFuelGasoline.
        CarFuelType.CarFuelHybridElectric -> 0
        CarFuelType.CarFuelPlugInHybridElectric -> 0
        CarFuelType.CarFuelHydrogen -> 0
    }
}

/**
 * Any index outside 0 to 4, such as -1, falls back to CarFuelGasoline.
 */
fun Int.toNPFuelType(): CarFuelType{
    return when (this) {
        0 -> CarFuelType.CarFuelGasoline
        1 -> CarFuelType.CarFuelDiesel
        2 -> CarFuelType.CarFuelElectric
        3 -> CarFuelType.CarFuelLPG
        4 -> CarFuelType.CarFuelPremiumGasoline
        else -> CarFuelType.CarFuelGasoline
    }
}

/** The two mappers above in the call form FuelTypeMapper.toNPFuelType(index). */
object FuelTypeMapper {
    fun toSelectIndex(fuelType: CarFuelType): Int = fuelType.toSelectIndex()
    fun toNPFuelType(index: Int): CarFuelType = index.toNPFuelType()
}
