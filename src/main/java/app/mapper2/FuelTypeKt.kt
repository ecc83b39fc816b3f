package app.mapper2

import app.guide.model.CarFuelType as CarFuel
import app.car3.CarFuel as KNCarFuel

/**
 * An unmatched value falls back to gasoline instead of failing.
 */
fun CarFuel.toKNCarFuel(): KNCarFuel {
    return KNCarFuel.values().firstOrNull { this.value == it.value }
        ?: KNCarFuel.KNCarFuel_Gasoline
}

fun KNCarFuel.toNPFuelType(): CarFuel {
    return CarFuel.values().firstOrNull { this.value == it.value }
        ?: CarFuel.CarFuelGasoline
}
