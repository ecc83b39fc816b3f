package app.route4

import app.res2.StringIds
import app.resources4.StringResourceIds

/**
 * Sealed root of every route outcome. Because all subtypes are declared here, an exhaustive when
 * over RouteResult must list each leaf, so adding a subtype breaks such whens until they handle
 * it. Each leaf returns its own id, from 1 to 16.
 */
sealed class RouteResult {
    /**
     * Fixed per subtype, not per instance: two OpenHourClose values with different times both
     * still report 7.
     */
    abstract val id: Int
    /**
     * Per-kind duration value: 3000 for most kinds, 5000 for both battery kinds, and 10000 for
     * NoParking and the three opening-hour kinds. Only CustomResult lets a caller change it.
     */
    abstract val time: Long

    /**
     * Only these statuses carry a string resource in res. CustomResult and OptionErrorResult carry their text
     * in msg, while Truck and BatteryStatus carry only values.
     */
    sealed class RouteStatus : RouteResult() {
        /**
         * A getter returns the integer resource id on each read, and callers resolve it to text
         * themselves.
         */
        abstract val res: Int

        /**
         * A singleton with no payload; as a data object its toString is its own name, so logged
         * results read as LoginError.
         */
        data object LoginError : RouteStatus() {
            override val id: Int
                get() = 1
            override val res: Int
                get() = StringResourceIds.route_result_no_login_error

            override val time: Long
                get() = 3000
        }

        data object TripContinuousDuplicated : RouteStatus() {
            override val id: Int
                get() = 2
            override val res: Int
                get() = StringResourceIds.route_result_trip_continuous_dup_message

            override val time: Long
                get() = 3000
        }

        data object FuelOilStationNotExistOnRoute : RouteStatus() {
            override val id: Int
                get() = 3
            override val res: Int
                get() = StringResourceIds.route_result_no_fuel_oil_station

            override val time: Long
                get() = 3000
        }

        data object FuelElectricStationNotExistOnRoute : RouteStatus() {
            override val id: Int
                get() = 4
            override val res: Int
                get() = StringResourceIds.route_result_no_fuel_electric_station

            override val time: Long
                get() = 3000
        }

        data object IndoorNavigation : RouteStatus() {
            override val id: Int
                get() = 5
            /**
             * IndoorNavigation and NoParking take their ids from StringIds, not StringResourceIds, so
             * the two tables must stay in sync for these cases.
             */
            override val res: Int
                get() = StringIds.msg_goal_indoor_navi

            override val time: Long
                get() = 3000
        }

        data object NoParking : RouteStatus() {
            override val id: Int
                get() = 6
            override val res: Int
                get() = StringIds.msg_no_parking

            /**
             * NoParking is the only StringIds-backed status with the longer 10000 time;
             * IndoorNavigation keeps 3000.
             */
            override val time: Long
                get() = 10000
        }

        /**
         * startTime and closeTime are stored as given, with no format check. res points to one
         * fixed message, so putting these times into the text is left to the caller. Data-class
         * equality compares only these two strings.
         */
        data class OpenHourClose(
            val startTime: String,
            val closeTime: String
        ) : RouteStatus() {
            override val id: Int
                get() = 7
            override val res: Int
                get() = StringResourceIds.route_result_openhour_close

            override val time: Long
                get() = 10000
        }

        /**
         * Same fields as OpenHourClose but with id 8 and a different message, so only the type or
         * id tells the two apart.
         */
        data class OpenHourPreOpen(
            val startTime: String,
            val closeTime: String
        ) : RouteStatus() {
            override val id: Int
                get() = 8
            override val res: Int
                get() = StringResourceIds.route_result_openhour_preopen

            override val time: Long
                get() = 10000
        }

        data object OpenHourHoliday : RouteStatus() {
            override val id: Int
                get() = 9
            override val res: Int
                get() = StringResourceIds.route_result_openhour_holiday

            override val time: Long
                get() = 10000
        }

        /**
         * A nested sealed group lets callers match both Tesla destination outcomes in one branch
         * while each still counts as a RouteStatus with a res.
         */
        sealed class TeslaDestinationStatus : RouteStatus() {
            data object Success : TeslaDestinationStatus() {
                override val id: Int
                    get() = 10
                override val res: Int
                    get() = StringResourceIds.route_result_destination_tesla_success

                override val time: Long
                    get() = 3000
            }

            data object Failure : TeslaDestinationStatus() {
                override val id: Int
                    get() = 11
                override val res: Int
                    get() = StringResourceIds.route_result_destination_tesla_failure

                override val time: Long
                    get() = 3000
            }
        }
    }

    /**
     * The only constructor-set time in the hierarchy, defaulting to 3000. Because it is a
     * constructor property it takes part in equals, so CustomResult("a") and CustomResult("a",
     * 5000) are unequal.
     */
    data class CustomResult(
        val msg: String,
        override val time: Long = 3000
    ) : RouteResult() {
        override val id: Int
            get() = 12
    }

    /**
     * Carries only numbers and no res. Equality compares truckWeight and truckHeight, and neither
     * value has a range check.
     */
    data class Truck(
        val truckWeight: Int,
        val truckHeight: Int
    ) : RouteResult() {
        override val id: Int
            get() = 13

        override val time: Long
            get() = 3000
    }

    /**
     * Like CustomResult, but time is fixed at 3000 and cannot be overridden.
     */
    data class OptionErrorResult(
        val msg: String
    ) : RouteResult() {
        override val id: Int
            get() = 14

        override val time: Long
            get() = 3000
    }

    /**
     * Groups the two battery warnings, both with time 5000 and neither with a res.
     */
    sealed class BatteryStatus : RouteResult() {
        /**
         * remainBattery accepts any Int, including negatives, and hasStation is stored as passed.
         */
        data class WarningTeslaBattery(
            val remainBattery: Int,
            val hasStation: Boolean
        ) : BatteryStatus() {
            override val id: Int
                get() = 15

            override val time: Long
                get() = 5000
        }

        /**
         * Holds only currBattery; unlike WarningTeslaBattery it has no station flag.
         */
        data class EmptyTeslaBattery(
            val currBattery: Int,
        ) : BatteryStatus() {
            override val id: Int
                get() = 16
            override val time: Long
                get() = 5000
        }
    }
}
