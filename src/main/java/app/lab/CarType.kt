/*
 * Enumerates vehicle types keyed by an integer value, with static helpers to look one up by value
 * and to test the truck range.
 */
package app.lab

/**
 * 차종
 */
enum class CarType(val value: Int) {
    CarType_1 (0)
    , CarType_2 (1)
    , CarType_3 (2)
    , CarType_4 (3)
    , CarType_5 (4)
    , CarType_6 (5)


    /**
     * 이륜차
     */
    , CarType_Bike (6)
    ;

    companion object {
        /**
         * 트럭 범주 : 3, 4, 5
         */
        @JvmStatic
        fun isTruck(carType: CarType?) : Boolean{
            return carType != null && (
                    carType == CarType_3 ||
                            carType == CarType_4 ||
                            carType == CarType_5
                    )
        }

        /**
         * from(7) throws NoSuchElementException, since no entry carries the value 7.
         */
        @JvmStatic
        fun from(value: Int)= values().first { it.value == value }
    }
}
