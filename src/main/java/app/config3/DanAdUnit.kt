/*
 * Lists ad placements, each holding one code for the alpha environment and one for production. The
 * companion turns these pairs into one lookup map per environment, keyed by placement.
 */
package app.config3

enum class DanAdUnit(private val alphaCode: String, private val productionCode: String) {
    HOME("YOUR_DAN_HOME_ALPHA", "YOUR_DAN_HOME_PRODUCTION"),
    HOME_MYCAR("YOUR_DAN_HOME_MYCAR_ALPHA", "YOUR_DAN_HOME_MYCAR_PRODUCTION"),
    HOME_TRAVEL("YOUR_DAN_HOME_TRAVEL_ALPHA", "YOUR_DAN_HOME_TRAVEL_PRODUCTION"),
    HOME_SERVICES("YOUR_DAN_HOME_SERVICES_ALPHA", "YOUR_DAN_HOME_SERVICES_PRODUCTION"),
    HOME_MY_INFORM("YOUR_DAN_HOME_MY_INFORM_ALPHA", "YOUR_DAN_HOME_MY_INFORM_PRODUCTION"),

    TAXI_WAITING("YOUR_DAN_TAXI_WAITING_ALPHA", "YOUR_DAN_TAXI_WAITING_PRODUCTION"),
    TAXI_WAITING2("YOUR_DAN_TAXI_WAITING2_ALPHA", "YOUR_DAN_TAXI_WAITING2_PRODUCTION"),
    TAXI_RIDING("YOUR_DAN_TAXI_RIDING_ALPHA", "YOUR_DAN_TAXI_RIDING_PRODUCTION"),
    TAXI_RIDING2("YOUR_DAN_TAXI_RIDING2_ALPHA", "YOUR_DAN_TAXI_RIDING2_PRODUCTION"),
    TAXI_RIDING_COMPLETE("YOUR_DAN_TAXI_RIDING_COMPLETE_ALPHA", "YOUR_DAN_TAXI_RIDING_COMPLETE_PRODUCTION"),

    WHEEL_DISPATCHING("YOUR_DAN_WHEEL_DISPATCHING_ALPHA", "YOUR_DAN_WHEEL_DISPATCHING_PRODUCTION"),
    WHEEL_POST_DISPATCH("YOUR_DAN_WHEEL_POST_DISPATCH_ALPHA", "YOUR_DAN_WHEEL_POST_DISPATCH_PRODUCTION"),
    WHEEL_RIDING("YOUR_DAN_WHEEL_RIDING_ALPHA", "YOUR_DAN_WHEEL_RIDING_PRODUCTION");

    companion object {
        /**
         * Rebuilt from entries on every read, so each access returns a new map with one key per
         * constant, kept in declaration order.
         */
        val alpha: Map<DanAdUnit, String>
            get() = entries.associateWith { adUnit -> adUnit.alphaCode }
        /**
         * Same as alpha but with the production codes; the result matches the Map<DanAdUnit,
         * String> type of ServiceUrlConfig.fenvoVoAdClient.
         */
        val production: Map<DanAdUnit, String>
            get() = entries.associateWith { adUnit -> adUnit.productionCode }
    }
}
