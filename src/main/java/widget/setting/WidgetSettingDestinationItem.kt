/*
 * Holds a widget-setting destination's id, display name and address.
 */
package widget.setting

data class WidgetSettingDestinationItem(val id: String, val name: String, val address: String)
