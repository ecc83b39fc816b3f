/*
 * Represents a road event with its category, blocking type, text, time span, optional icon and
 * coordinates. The nested enums turn raw integers into values, and isVisibleYugo decides from the
 * type and the traffic state.
 */
package app.guidance.model

import android.graphics.Bitmap
import app.geo.NPCoordKatec
import app.guide.model.NPTrafficState
import app.navigation6.NPLocation
import java.util.Calendar

data class RoadEvent(
    val code: RoadEventCode,
    val type: RoadEventType,
    val title: String,
    val desc: String,
    val startTime: Calendar,
    val endTime: Calendar,
    val icon: Bitmap?,
    val pos: NPCoordKatec,
    val location: NPLocation
) {
    enum class RoadEventCode(val codeValue: Int) {
        ACCIDENT(0),
        WORK(1),
        FESTIVAL(2),
        CONTROL(3),
        WEATHER(5);

        companion object {
            /**
             * Codes with no match, such as 4, fall back to ACCIDENT, and 0 also reaches ACCIDENT
             * through else.
             */
            fun from(code: Int) = when(code) {
                WORK.codeValue -> WORK
                FESTIVAL.codeValue -> FESTIVAL
                CONTROL.codeValue -> CONTROL
                WEATHER.codeValue -> WEATHER
                else -> ACCIDENT
            }
        }
    }
    enum class RoadEventType(val value: Int) {
        NONE(0),
        BLOCK(1),
        PARTIAL(2);

        companion object {
            /**
             * Linear search by value; anything outside 0..2 gives NONE.
             */
            fun from(value: Int): RoadEventType = RoadEventType.values().find { it.value == value } ?: NONE
        }
    }

    /**
     * True for every BLOCK event, true for PARTIAL only when traffic is red or orange, and false
     * for NONE.
     */
    fun isVisibleYugo(): Boolean {
        return when(this.type) {
            RoadEventType.BLOCK -> true
            RoadEventType.PARTIAL ->
                this.location.trafficState == NPTrafficState.NPTrafficStateRed ||
                        this.location.trafficState == NPTrafficState.NPTrafficStateOrange
            else -> false
        }
    }

    override fun toString(): String {
        return "NPRoadEvent(code=$code, type=$type, title=$title, desc=$desc, startTime=$startTime, endTime=$endTime, icon=$icon, pos=$pos, location=$location)"
    }
}
