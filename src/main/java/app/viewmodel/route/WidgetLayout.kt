/*
 * Names the two screens of the widget setup: tags or destinations.
 */
package app.viewmodel.route

enum class WidgetLayout {
    LAYOUT_TAGS,
    LAYOUT_DESTINATIONS
}
