/*
 * Keeps a token-keyed map of alarms, stores it as a JSON array under "KEY_STORAGE_ALERTS",
 * schedules the alarms and turns player callbacks and incoming directives into alarm events.
 * Construction creates the alarm player and loads stored alarms without scheduling them, so
 * setup() must run before stored alarms ring. The @Handle methods change the map and save it.
 * onAlarmStateChanged and onPlaybackProgress react to playback by sending events. Nearly every
 * removal goes through removeAlarm, which also stops audio that belongs to the removed token and
 * saves again.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import app.launch.ThrowableFormatter
import app.launch.fromJson
import app.launch.toJson
import com.kakao.i.Disposable
import com.kakao.i.TelteVio
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Player
import com.kakao.i.message.AlarmBody
import com.kakao.i.message.AlarmStateBody
import com.kakao.i.message.DefaultBody
import com.kakao.i.message.DeleteAlarmBody
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.MessageBody
import com.kakao.i.message.SetAlarmBody
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.message.StateProvide
import com.kakao.i.service.TelteVioAgent
import com.kakao.i.system.Favor
import com.kakao.i.util.StringUtils
import timber.log.Timber
import java.util.Collections
import java.util.TreeMap
import kotlin.jvm.Synchronized

/**
 * Open, so a subclass can swap the asset path getters; dispose() removes every alarm and then
 * saves.
 */
open class AlarmManager(
    private val audioMaster: AudioMaster,
    private val agent: TelteVioAgent,
    private val favor: Favor,
    private val speakerManager: Speaker
) : Disposable {

    /**
     * Each asset path is an open getter rather than a stored field, so an override takes effect on
     * every read.
     */
    open val defaultAlarmAssetPath: String get() = "assets:sdk/alarm_default.mp3"

    open val noSoundAlarmAssetPath: String get() = "assets:sdk/default_alarm_no_sound.mp3"

    open val timerDefaultAssetPath: String get() = "assets:sdk/timer_default.mp3"

    open val pu7AssetPath: String get() = "assets:sdk/pu7.mp3"

    open val pu3AssetPath: String get() = "assets:sdk/pu3.mp3"

    /**
     * Sorted by token, so the saved JSON lists bodies in token order. synchronizedMap only locks
     * single calls, so code that iterates either wraps it in synchronized(alarms) or first copies
     * the keys.
     */
    private val alarms = Collections.synchronizedMap(TreeMap<String, Alarm>())

    /**
     * The alarm player is created before loading, so Alarm objects built in loadAlarms exist
     * alongside a ready player; nothing is scheduled here.
     */
    init {
        audioMaster.createAlarmPlayer()
        loadAlarms()
    }

    /**
     * Drops invalid alarms, saving only if one was removed, then schedules. Of the missed alarms
     * only the one with the latest zonedDateTime is scheduled, e.g. missed 07:00 and 08:00 gives
     * only 08:00. Other alarms are scheduled unless their token is the one now in the alarm
     * player. An alarm with a null token is skipped, because the null-safe let yields null, which
     * is not == false. Any exception is logged and setup stops.
     */
    @Keep
    @Synchronized
    fun setup() {
        Timber.tag("AlarmManager").d("alarm setup")
        try {
            // 이상한건들 제거
            with(alarms.values) {
                if (removeAll { !it.isValid }) {
                    saveAlarms()
                }
            }
            // 기존의 설정들이 있다면 등록
            val (missed, others) = alarms.values.partition(Alarm::wasMissed)

            // 초기엔 하나만 등록
            missed.maxByOrNull(Alarm::zonedDateTime)?.run { schedule(agent, speakerManager) }

            // 등록 못한 녀석들 중 재생되지 않는 애들은 등록
            others
                .filter { it.token?.let(audioMaster::isAlarmForToken) == false }
                .forEach { it.schedule(agent, speakerManager) }
        } catch (e: Throwable) {
            Timber.tag("AlarmManager").e(e)
        }
    }

    override fun dispose() {
        // Keys are copied first because removeAlarm mutates the map while the loop runs; each
        // removal saves, then one final save follows.
        alarms.keys.toTypedArray().forEach { removeAlarm(it) }
        try {
            saveAlarms()
        } catch (e: Throwable) {
            Timber.tag("AlarmManager").e(e)
        }
    }

    /**
     * An empty stored string means nothing was saved and returns early. Bodies with a null type
     * are dropped. For a duplicate token the later entry wins and the earlier Alarm is cancelled.
     * If put or cancel throws, that token is removed entirely, so neither copy stays. Any parse
     * failure is logged and leaves the map empty.
     */
    private fun loadAlarms() {
        try {
            val alertDataStr = favor["KEY_STORAGE_ALERTS", ""]
            Timber.tag("AlarmManager").d("loaded json $alertDataStr")
            if (alertDataStr.isEmpty()) return

            val alertArray = alertDataStr.fromJson<Array<AlarmBody>>(Array<AlarmBody>::class.java)
            Timber.tag("AlarmManager").d("Alert List ${alertArray?.contentToString()}")
            alertArray
                ?.filter { it.type != null }
                ?.map { Alarm(it, audioMaster) }
                ?.forEach {
                    try {
                        alarms.put(it.token, it)?.let {
                            Timber.tag("AlarmManager")
                                .w("previous alarm exists with this token. it will be stop quietly, $it")
                            it.cancel()
                        }
                    } catch (e: Throwable) {
                        Timber.tag("AlarmManager").e(e)
                        alarms.remove(it.token)
                    }
                }
        } catch (e: Throwable) {
            Timber.tag("AlarmManager").e(e)
        }
    }

    private fun saveAlarms() {
        // The bodies are copied under the map's lock, while serialization and the write to favor
        // happen after it is released.
        synchronized(alarms) { alarms.values.map { it.alarmBody } }.toJson().also {
            Timber.tag("AlarmManager").d("stored alerts : $it")
            favor.set("KEY_STORAGE_ALERTS", it)
        }
    }

    /**
     * Returns true only when a non-null token maps to an alarm. In that case the alarm is
     * cancelled, the alarm player and state listener are stopped if the player holds that token,
     * and the map is saved. An unknown token logs a warning; a thrown exception is logged; both
     * return false.
     */
    fun removeAlarm(token: String?): Boolean {
        try {
            val alarm = alarms.remove(token)
            if (token != null && alarm != null) {
                alarm.cancel()
                if (audioMaster.isAlarmForToken(token)) {
                    audioMaster.stopAlarm()
                    audioMaster.alarmStateListener?.stopAlarm()
                }
                saveAlarms()
                return true
            }
            Timber.tag("AlarmManager").w("Alarm does not exists $token")
        } catch (e: Throwable) {
            Timber.tag("AlarmManager").e(e)
        }
        return false
    }

    /**
     * A first item sends alarmStarted with no ringtone flag or cause. A last item sends
     * alarmStopped with "replaced" and removes the alarm. An item that is both first and last
     * sends both, in that order.
     */
    fun sendItemEvents(item: AlarmItem) {
        item.run {
            alarm.token.let { token ->
                if (isFirst) {
                    TelteVio.sendEvent(Events.FACTORY.alarmStarted(token, null, null))
                }
                if (isLast) {
                    TelteVio.sendEvent(Events.FACTORY.alarmStopped(token, "replaced"))
                    removeAlarm(token)
                }
            }
        }
    }

    /**
     * A progress event is sent only for CustomRingtone items with a positive progressReport, once,
     * when that mark falls in the range from lastProgress + 1 to currentProgress. For example,
     * mark 5000, last 4800, current 5100 sends 5100; the next tick starts at 5100, so it sends
     * nothing.
     */
    fun onPlaybackProgress(
        alarmItem: AlarmItem?,
        lastProgress: Long,
        currentProgress: Long,
        duration: Long,
        lastCumulativePlayTime: Long,
        currentCumulativePlayTime: Long
    ) {
        alarmItem ?: return

        alarmItem.run {
            alarm.also { alarm ->
                val playType = playType
                if (playType == AlarmManager.PlayType.CustomRingtone) {
                    audioItemReader?.progressReport?.takeIf { it > 0L }?.let { progressReport ->
                        if (lastProgress + 1 <= progressReport && progressReport <= currentProgress) {
                            Timber.tag("AlarmManager").d("notify progress: offset? $currentProgress")
                            TelteVio.sendEvent(
                                Events.FACTORY.alarmRingtoneProgressReport(
                                    alarm.token,
                                    currentProgress
                                )
                            )
                        }
                    }
                }

                // The timeout check runs on every tick for any play type and removes the alarm
                // through removeAlarm.
                Timber.tag("AlarmManager").d("isTimeout ${alarm.isTimeout}")
                if (alarm.isTimeout) {
                    Timber.i("alarm is timeout ${alarm.token}")
                    removeAlarm(alarm.token)
                }
            }
        }
    }

    /**
     * On PLAYING, alarmStarted goes out for the first item only, then a start event for Announce
     * or CustomRingtone; a plain Ringtone sends no start event. Speech is stopped so it does not
     * play over the alarm.
     */
    fun onAlarmStateChanged(
        player: Player<AlarmItem>,
        alarmItem: AlarmItem,
        newAlarmState: AudioMaster.AlarmState
    ) {
        when (newAlarmState) {
            AudioMaster.AlarmState.PLAYING -> {
                val alarm: Alarm = alarmItem.alarm
                Timber.tag("AlarmManager").d("item $alarmItem, $alarm")
                if (alarmItem.isFirst) {
                    TelteVio.sendEvent(
                        Events.FACTORY.alarmStarted(
                            alarm.token, !alarm.hasRingtone, alarmItem.cause
                        )
                    )
                }
                val playType = alarmItem.playType
                when (playType) {
                    PlayType.Announce -> {
                        TelteVio.sendEvent(
                            Events.FACTORY.alarmAnnounceStarted(alarm.token)
                        )
                    }
                    PlayType.CustomRingtone -> {
                        TelteVio.sendEvent(
                            Events.FACTORY.alarmRingtoneStarted(
                                alarm.token, false, alarmItem.repeatCount
                            )
                        )
                    }
                    else -> {
                        Timber.tag("AlarmManager").d("skip sendEvent")
                    }
                }
                audioMaster.stopSpeech("onAlarmStateChanged.PLAYING")
            }
            AudioMaster.AlarmState.FINISHED -> {
                val alarm = alarmItem.alarm
                val playType = alarmItem.playType
                if (playType == PlayType.Announce) {
                    TelteVio.sendEvent(Events.FACTORY.alarmAnnounceFinished(alarm.token))
                }
                // While the player still has queued items, the stop events and removal are held
                // back; the alarm stays in the map until the last item finishes.
                if (audioMaster.isAlarmOngoing()) {
                    Timber.tag("AlarmManager").d("alarm player queue is not empty")
                    return
                }
                if (playType == PlayType.CustomRingtone) {
                    TelteVio.sendEvent(Events.FACTORY.alarmRingtoneStopped(alarm.token))
                }
                TelteVio.sendEvent(Events.FACTORY.alarmStopped(alarm.token, alarmItem.cause))
                removeAlarm(alarm.token)
            }
            // A failed custom ringtone keeps the alarm and, for the three listed actions, enqueues
            // the default ringtone behind it. The failure message is the formatted exception, or
            // the cause when there is none. A failure of any other play type removes the alarm
            // without sending an event.
            AudioMaster.AlarmState.FAILED -> {
                val alarm: Alarm = alarmItem.alarm
                if (alarmItem.playType == PlayType.CustomRingtone) {
                    Timber.tag("AlarmManager").d("custom ringtone failed, replace default ringtone")
                    if (StringUtils.equalsAny(alarm.alarmBody.action, "All", "RingtoneOnly", "PreviewOnly")) {
                        val ringtoneItem = AlarmItem.newRingtoneItem(alarm)
                        audioMaster.startAlarm2(ringtoneItem, Player.Behavior.ENQUEUE)
                    }
                    val exception =
                        alarmItem.exception?.let { ThrowableFormatter.describe(it) }
                            ?: alarmItem.cause
                    TelteVio.sendEvent(
                        Events.FACTORY.alarmRingtoneFailed(
                            alarmItem.token,
                            player.getCurrentPosition().toLong(),
                            alarmItem.cause,
                            MessageBody().also {
                                it.type = "INTERNAL_ERROR"
                                it.message = exception
                            })
                    )
                } else {
                    removeAlarm(alarm.token)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A same-token alarm is cancelled and replaced before the new one is scheduled and saved. The
     * Alarm constructor runs outside the try, so it can throw past this method. Inside the try, an
     * Exception sends alarmSetFailed and drops the token from the map.
     */
    @Handle("Set")
    private fun performSet(body: SetAlarmBody) {
        Timber.tag("AlarmManager").d(body.toString())
        val alarm = Alarm(body, audioMaster)
        val token: String = alarm.token
        try {
            val prev = alarms.put(alarm.token, alarm)
            prev?.run {
                Timber.w("prev alert exists. it will be stop quietly")
                cancel()
            }
            alarm.schedule(agent, speakerManager)
            saveAlarms()
            Timber.tag("AlarmManager").d("token $token, success true")
            TelteVio.sendEvent(Events.FACTORY.alarmSetSucceeded(token))
        } catch (e: Exception) {
            Timber.tag("AlarmManager").e(e)
            Timber.tag("AlarmManager").d("token $token, success false")
            TelteVio.sendEvent(Events.FACTORY.alarmSetFailed(token))
            alarms.remove(token)
        }
    }

    /**
     * The success or failure event mirrors what removeAlarm returned for this token.
     */
    @Handle("Delete")
    private fun performDelete(body: DeleteAlarmBody) {
        val token = body.token
        val success = removeAlarm(token)
        Timber.tag("AlarmManager").d("token $token, success $success")
        TelteVio.sendEvent(
            if (success) Events.FACTORY.alarmDeleteSucceeded(token) else Events.FACTORY.alarmDeleteFailed(
                token
            )
        )
    }

    /**
     * Keys are copied before the loop, and each token gets its own result event. The final save
     * still writes an empty list when the map was already empty and no removeAlarm call saved.
     */
    @Handle("DeleteAll")
    private fun performDeleteAll(body: DefaultBody) {
        for (token in alarms.keys.toTypedArray()) {
            val success = removeAlarm(token)
            Timber.tag("AlarmManager").d("token $token, success $success")
            TelteVio.sendEvent(
                if (success) Events.FACTORY.alarmDeleteSucceeded(token) else Events.FACTORY.alarmDeleteFailed(
                    token
                )
            )
        }
        try {
            saveAlarms()
        } catch (e: Throwable) {
            Timber.tag("AlarmManager").e(e)
        }
    }

    /**
     * Applies only to an existing alarm with no ringtone yet, so a second SetRingtone for the same
     * token is ignored with a warning. Playback starts only if the alarm player holds this token
     * and the action is one of the three listed. The item is marked last, and the player behavior
     * is parsed from the body's action. The trailing Unit keeps run non-null, so the warning fires
     * only when the alarm is absent or already has a ringtone.
     */
    @Handle("SetRingtone")
    private fun performSetRingtone(body: SetAlarmRingtoneBody) {
        alarms[body.token]?.takeIf { it.ringtoneBody == null }?.run {
            ringtoneBody = body
            token?.takeIf(audioMaster::isAlarmForToken)?.takeIf {
                alarmBody.action in arrayOf(
                    "All",
                    "RingtoneOnly",
                    "PreviewOnly"
                )
            }?.let {
                val alarmItem = AlarmItem.newCustomRingtoneAlarmItem(this, body)
                alarmItem.isLast = true
                audioMaster.startAlarm2(alarmItem, Player.Behavior.parse(body.action))
            }
            Unit
        } ?: Timber.tag("AlarmManager").w("alarm is not activated ${body.token}")
    }

    /**
     * The active list holds the playing alarm if the player is ongoing and its non-blank token is
     * in the map. Otherwise it holds the valid missed alarm with the latest time, and otherwise it
     * is empty.
     */
    @StateProvide("AlarmState")
    private fun provideAlarmState() = AlarmStateBody().also { alarmStateBody ->
        alarmStateBody.setAllAlarms(alarms.values.map(Alarm::alarmBody))

        // the alarm currently playing, otherwise the latest missed one
        (audioMaster.alarmItem?.token
            ?.takeIf { audioMaster.isAlarmOngoing() && it.isNotBlank() }
            ?.let { token -> alarms.values.firstOrNull { it.token == token } }
            ?: alarms.values.asSequence()
                .filter { it.isValid && it.wasMissed }
                .maxByOrNull(Alarm::zonedDateTime)
                )?.run { alarmStateBody.setActiveAlarms(listOf(alarmBody)) }
                ?: alarmStateBody.setActiveAlarms(emptyList())
    }

    /**
     * Kept from code shrinking. In onAlarmStateChanged, Announce and CustomRingtone have their own
     * events, while Ringtone falls into the default branches.
     */
    @Keep
    enum class PlayType {
        Announce,
        Ringtone,
        CustomRingtone
    }

    companion object
}
