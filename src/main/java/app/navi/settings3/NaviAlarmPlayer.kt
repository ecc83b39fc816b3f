/*
 * Plays a caution alert through the container's sound API, reading the volume from settings afresh
 * on each call.
 */
package app.navi.settings3

import alert.kind.AlertKind
import app.torravan.ApiContainer
import app.navi.settings.NaviSettings

class NaviAlarmPlayer(
    private val naviSettingPlugin: NaviSettings,
    private val pluginContext: ApiContainer
) {
    fun playSoundAlarm() {
        val volume = naviSettingPlugin.soundVolume
        pluginContext.soundApi.playSound(AlertKind.Caution, volume)
    }
}
