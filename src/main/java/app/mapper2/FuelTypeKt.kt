/*
 * Maps fuel type between CarFuelType and CarFuel by value; unknown values become the gasoline
 * constant.
 */
package app.mapper2

import app.guide.model.CarFuelType
import app.car3.CarFuel as KNCarFuel

fun CarFuelType.toKNCarFuel(): KNCarFuel {
    return KNCarFuel.values().firstOrNull { this.value == it.value }
        ?: KNCarFuel.KNCarFuel_Gasoline
}

fun KNCarFuel.toNPFuelType(): CarFuelType {
    return CarFuelType.values().firstOrNull { this.value == it.value }
        ?: CarFuelType.CarFuelGasoline
}
