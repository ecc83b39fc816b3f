/*
 * Maps CarType between the two enum sets by equal value; the first match wins.
 */
package app.mapper2

import app.guide.model.CarType
import app.car3.CarType as KNCarType

fun CarType.toKNCarType(): KNCarType {
    // No match yields KNCarType_1.
    return KNCarType.values().firstOrNull { this.value == it.value }
        ?: KNCarType.KNCarType_1
}

fun KNCarType.toNPCarType(): CarType {
    return CarType.values().firstOrNull { this.value == it.value }
        ?: CarType.CarType1
}
