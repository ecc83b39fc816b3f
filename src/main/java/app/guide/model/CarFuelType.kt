/*
 * Defines the integer codes for vehicle fuel types and for charger connector types, and converts
 * integers to these constants. Each lookup treats an unknown value its own way: it returns null,
 * falls back to gasoline, or throws.
 */
package app.guide.model

/**
 * Constants for fuel types.
 */
enum class CarFuelType(val value: Int) {
    CarFuelGasoline(0),
    CarFuelPremiumGasoline(1),
    CarFuelDiesel(2),
    CarFuelLPG(3),
    CarFuelElectric(4),
    CarFuelHybridElectric(5),
    CarFuelPlugInHybridElectric(6),
    CarFuelHydrogen(7);

    /**
     * Charger connector types.
     */
    enum class ChargerConnectorType(val value: Int) {
        sae_j1772(0),
        ccs_type1(1),
        chademo(2),
        iec62196(3),
        super_charger(4),
        destination_charger(5)
        ;

        companion object {
            @JvmStatic
            fun from(value: Int?): ChargerConnectorType? {
                // A null input, or a code that no constant has, gives null rather than a default.
                return values().firstOrNull { value != null && it.value == value }
            }
        }
    }

    companion object {
        /**
         * Setting indices follow a different order from the enum codes. Setting 1 gives
         * CarFuelDiesel (code 2) and setting 4 gives CarFuelPremiumGasoline (code 1). Any other
         * index gives gasoline.
         */
        fun convertSettingToFuelType(value: Int): CarFuelType {
            return when (value) {
                0 -> CarFuelGasoline
                1 -> CarFuelDiesel
                2 -> CarFuelLPG
                3 -> CarFuelElectric
                4 -> CarFuelPremiumGasoline
                5 -> CarFuelHybridElectric
                6 -> CarFuelPlugInHybridElectric
                7 -> CarFuelHydrogen
                else -> CarFuelGasoline
            }
        }

        /**
         * Throws NoSuchElementException when no constant has the code.
         */
        @JvmStatic
        fun from(value: Int): CarFuelType =
            values().first {
                it.value == value
            }

        /**
         * Matches on the value of app.car3.CarFuel. A null or unmatched fuel gives gasoline.
         */
        fun fromKNFuelType(fuelType: app.car3.CarFuel?): CarFuelType =
            values().firstOrNull {
                fuelType != null &&
                        it.value == fuelType.value
            } ?: CarFuelGasoline
    }

}
