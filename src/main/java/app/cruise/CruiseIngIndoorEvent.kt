/*
 * Defines click analytics events for the indoor map during a cruise. The base class fixes the page
 * and defaults every layer, copy, props and eventMeta to null or empty. Each subtype overrides
 * only what differs from those defaults. Search events share layer1 "search_indoor", and layer2
 * tells goal selection apart from closing. Only the goal event adds a prop.
 */
package app.cruise

sealed class CruiseIngIndoorEvent : DriveLoggerClickEvent() {
    override val pageView: String = "cruise_ing_indoor"

    override val layer1: String? = null

    override val layer2: String? = null

    override val layer3: String? = null

    override val copy: String? = null

    override val props: Map<String, String> = emptyMap()

    /**
     * No subtype here overrides this, so these events always send empty metadata.
     */
    override val eventMeta: Map<String, Any> = emptyMap()

    object MapPanningIndoorEvent : CruiseIngIndoorEvent() {
        override val action = "지도패닝_실내지도"

        override val layer1: String = "map_panning_indoor"

        // copy mirrors action. This works because action is declared above it and is already
        // initialized when this line runs.
        override val copy = action
    }

    object FloorChangeIndoorEvent : CruiseIngIndoorEvent() {
        override val action = "층간전환_실내지도"

        override val layer1: String = "floor_change_indoor"

        override val copy = action
    }

    object SearchIndoorEvent : CruiseIngIndoorEvent() {
        override val action: String = "탐색_실내지도"

        override val layer1: String = "search_indoor"

        override val copy: String = action
    }

    data class CruiseIngIndoorSearchGoal(
        val goalName: String
    ) : CruiseIngIndoorEvent() {
        override val action: String = "탐색_목적지_실내지도"

        override val layer1: String = "search_indoor"

        /**
         * layer2 separates picking a goal from the close event, which has the same layer1.
         */
        override val layer2: String = "search_place_indoor"

        override val copy: String = action

        /**
         * Sends the goal name as given, with no trimming or checks.
         */
        override val props: Map<String, String> =
            linkedMapOf("search_place_detail" to goalName)
    }

    object SearchCloseIndoorEvent : CruiseIngIndoorEvent() {
        override val action: String = "탐색_닫기_실내지도"

        override val layer1: String = "search_indoor"

        override val layer2: String = "search_close_indoor"

        override val copy: String = action
    }
}
