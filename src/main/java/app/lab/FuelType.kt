/*
 * Maps integer fuel codes 0 to 7 to fuel kinds, with lookup by code, a string label and a check
 * for combustion fuels.
 */
package app.lab

enum class FuelType(val value: Int) {
    Gasoline(0),
    Diesel(1),
    LPG(2),
    Electric(3),
    PremiumGasoline(4), // 고급 가솔린
    CarFuelHybridElectric(5),
    CarFuelPlugInHybridElectric(6),
    CarFuelHydrogen(7),
    ;

    companion object {
        @JvmStatic
        public fun from(value: Int): FuelType? {
            // Returns null for codes outside 0..7.
            return FuelType.entries.find { it.value == value }
        }

        @JvmStatic
        fun FuelType.print() = when (this) {
            Diesel -> "DIESEL"
            LPG -> "LPG"
            Electric -> "ELECTRIC"
            PremiumGasoline -> "GASOLINE_SUPER"
            else -> "GASOLINE"
        }
    }

    /**
     * True only for the four combustion fuels; Electric, the hybrids and hydrogen give false.
     */
    fun isOil(): Boolean {
        return when (this@FuelType) {
            Gasoline,
            Diesel,
            LPG,
            PremiumGasoline -> true
            else -> false
        }
    }
}
