/*
 * timeText defaults to the id's first space-separated token: id "30 min" gives "30".
 */
package widget.setting

data class WidgetSettingPeriodItem(val id: String, val timeText: String = id.split(" ")[0])
