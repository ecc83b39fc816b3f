/*
 * Vehicle type codes with lookups from an Int or a KNCarType, plus a truck check; the non-null
 * lookups fall back to CarType1.
 */
package app.guide.model

import car.KNCarType

enum class CarType(val value: Int) {
    CarType1(0),
    CarType2(1),
    CarType3(2),
    CarType4(3),
    CarType5(4),
    CarType6(5),
    CarTypeBike(6);

    companion object {
        fun from(value: Int): CarType =
            CarType.entries.firstOrNull { it.value == value } ?: CarType1

        /**
         * Matches on the KNCarType's value; a null argument or an unmatched value gives CarType1,
         * the same fallback as from.
         */
        fun fromKNCarType(carType: KNCarType?): CarType =
            CarType.entries.firstOrNull { carType != null && it.value == carType.value } ?: CarType1

        /**
         * Unlike from, this gives null for a null or unmatched value, so 9 yields null rather than
         * CarType1.
         */
        fun fromNullable(value: Int?): CarType? =
            CarType.entries.firstOrNull { value != null && it.value == value }

        /**
         * Only CarType3, CarType4 and CarType5 count as trucks; null, CarTypeBike and the rest
         * give false.
         */
        fun isTruck(carType: CarType?): Boolean =
            carType?.let { it == CarType3 || it == CarType4 || it == CarType5 } ?: false
    }
}
