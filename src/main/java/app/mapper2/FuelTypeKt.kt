package app.mapper2

import app.car3.CarFuel
import navisdk.KNCarFuel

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
