/*
 * Fixed log events on the direction_100m page, one singleton object per choice: close the
 * opposite-side guidance or continue guiding.
 */
package app.cruise

sealed class OppositeSidePage : DriveLoggerClickEvent() {
    override val pageView = "direction_100m"
    override val props: Map<String, String> = emptyMap()
    /**
     * By default every layer and copy are null and the maps are empty. Each object overrides only
     * layer1, layer2 and copy, so layer3 stays null.
     */
    override val eventMeta: Map<String, Any> = emptyMap()
    override val layer1: String? = null
    override val layer2: String? = null
    override val layer3: String? = null
    override val copy: String? = null

    object CloseOppositeEvent : OppositeSidePage() {
        override val action = "건너편 안내_닫기"
        override val layer1 = "opposite_side"
        override val layer2 = "close_opposite"
        /**
         * copy reuses the action string, so both fields log the same text.
         */
        override val copy = action
    }

    object GuideOppositeEvent : OppositeSidePage() {
        override val action = "건너편 안내_이어서 안내"
        override val layer1 = "opposite_side"
        override val layer2 = "guide_opposite"
        override val copy = action
    }
}
