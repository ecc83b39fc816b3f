/*
 * Defines the one indoor-map page-view event, which shares its page name with the indoor click
 * events and sends no props.
 */
package app.cruise

sealed class CruiseIngIndoorPageScreen : DriveLoggerPageView() {
    override val pageView: String = "cruise_ing_indoor"

    override val props: Map<String, String> = emptyMap()

    object CruiseIngIndoorPageViewEvent : CruiseIngIndoorPageScreen() {
        override val action: String = "안전운전주행_실내지도_페이지뷰"
    }
}
