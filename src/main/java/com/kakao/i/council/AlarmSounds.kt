package com.kakao.i.council

/**
 * The sounds that alarm and timer items play: the asset paths that AlarmManager names.
 */
class AlarmSounds(private val alarmManager: AlarmManager) {

    fun silentAnnouncementUri(): String = alarmManager.noSoundAlarmAssetPath

    // The two chimes are paired by the plainest reading of their names: pu7 before an alarm, pu3 before a timer.
    fun alarmAnnouncementUri(): String = alarmManager.pu7AssetPath

    fun timerAnnouncementUri(): String = alarmManager.pu3AssetPath

    fun alarmRingtoneUri(): String = alarmManager.defaultAlarmAssetPath

    fun timerRingtoneUri(): String = alarmManager.timerDefaultAssetPath
}
