/*
 * Holds traffic light display state: three image resource ids, plus an optional remaining time and
 * its color, or no data.
 */
package app.navigation.state

sealed class TrafficLightState {
    data class TrafficLightData(
        val leftTrafficLightImgRes: Int,
        val turnLeftTrafficLightImgRes: Int,
        val rightTrafficLightImgRes: Int,
        val trafficRemainTime: Int?,
        val trafficRemainTimeColor: Int?,
    ) : TrafficLightState()

    data object EmptyTrafficLight : TrafficLightState()
}
