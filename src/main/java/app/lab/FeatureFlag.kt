/*
 * Lists the feature flags the app recognises, each pairing a server key string with a string
 * resource id for its description. from() resolves a key to its flag, and the mapper uses this to
 * drop unknown entries.
 */
package app.lab

import ui.StringResources

enum class FeatureFlag(
    val key: String,
    val desc: Int
) {
    DISASTER_NOTI("disaster_noti", StringResources.error_notification_desc),
    SHOW_FALLING_BG("show_falling_bg", StringResources.falling_bg_desc),
    CAROWNER_FLOATING_BANNER("carowner_floating_banner", StringResources.carowner_floating_banner_desc),
    CHECKIN_SURVEY_AVAILABLE("checkin_survey_available", StringResources.checkin_survey_available),
    /**
     * The key does not follow the constant's name, so lookups must go by key, never by enum name.
     */
    MAP_ADVERTISEMENT_PINS("has_advertisement_pins", StringResources.has_advertisement_pins),
    TAB_TOOL_TIP_MESSAGE("tab_tool_tip_message", StringResources.tab_tooltip_message),
    ENABLE_TESLA("enable_tesla", StringResources.enable_tesla),
    DRIVE_FOREGROUND_SERVICE("foreground_service_type", StringResources.drive_foreground_service),
    ;

    companion object {
        /**
         * Exact, case-sensitive match on key; unknown keys give null.
         */
        public fun from(key: String): FeatureFlag? {
            return entries.firstOrNull {
                it.key == key
            }
        }
    }
}
