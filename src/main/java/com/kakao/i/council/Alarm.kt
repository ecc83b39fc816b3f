package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Player
import com.kakao.i.message.AlarmBody
import com.kakao.i.message.Events
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.service.TelteVioAgent
import com.kakao.i.util.StringUtils
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * One alarm or timer of the Alarm directives, kept by AlarmManager under its token. It holds the
 * directive's body (what AlarmManager stores), fires at body.time and then hands its announcement
 * and ringtone items to the alarm player.
 */
@Keep
class Alarm(val alarmBody: AlarmBody, private val audioMaster: AudioMaster) {

    val token: String get() = alarmBody.token ?: ""

    val type: String? get() = alarmBody.type

    /** Set by the SetRingtone directive; only the first one is kept (see AlarmManager). */
    var ringtoneBody: SetAlarmRingtoneBody? = null

    val hasRingtone: Boolean get() = ringtoneBody != null

    // body.time is read as an ISO-8601 date-time with its offset; a missing or unreadable time makes the alarm invalid.
    private val parsedTime: ZonedDateTime? = try {
        alarmBody.time?.let { ZonedDateTime.parse(it) }
    } catch (e: Throwable) {
        Timber.tag("Alarm").w(e)
        null
    }

    val zonedDateTime: ZonedDateTime get() = parsedTime ?: Instant.EPOCH.atZone(ZoneOffset.UTC)

    private val timeMillis: Long get() = zonedDateTime.toInstant().toEpochMilli()

    // expire is taken as the milliseconds after body.time during which a missed alarm still rings (0: none).
    val isValid: Boolean
        get() = !StringUtils.isBlank(alarmBody.token) && parsedTime != null &&
            java.lang.System.currentTimeMillis() < timeMillis + maxOf(alarmBody.expire, 0L)

    val wasMissed: Boolean get() = timeMillis <= java.lang.System.currentTimeMillis()

    private var firedAt = 0L

    // playTimeout is taken as the milliseconds the alarm may ring after it fired (0: no limit).
    val isTimeout: Boolean
        get() = alarmBody.playTimeout > 0 && firedAt > 0 &&
            java.lang.System.currentTimeMillis() - firedAt >= alarmBody.playTimeout

    private var pending: Disposable = Disposables.disposed()

    /**
     * Fires at the alarm's time, or at once when that time has passed. An invalid alarm throws,
     * which AlarmManager reports as a failed set.
     */
    @Synchronized
    fun schedule(agent: TelteVioAgent, speaker: Speaker) {
        check(isValid) { "invalid alarm $token, time ${alarmBody.time}" }
        pending.dispose()
        val delay = maxOf(0L, timeMillis - java.lang.System.currentTimeMillis())
        Timber.tag("Alarm").d("schedule $token in ${delay}ms")
        pending = Completable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribe({ fire(agent, speaker) }, { Timber.tag("Alarm").e(it) })
    }

    @Synchronized
    fun cancel() {
        pending.dispose()
    }

    private fun fire(agent: TelteVioAgent, speaker: Speaker) {
        Timber.tag("Alarm").d("fire $token, action ${alarmBody.action}, muted ${speaker.isMuted}")
        firedAt = java.lang.System.currentTimeMillis()
        // The alarm takes the audio over from a recognition in progress.
        if (agent.isRecognizing()) {
            agent.cancelRecognition()
        }
        TelteVio.sendEvent(Events.FACTORY.alarmNotifyPending(token))

        val items = mutableListOf(AlarmItem.newAnnouncementItem(this))
        // AnnounceOnly and NoAction ring no ringtone; every other action follows the announcement with one.
        if (!StringUtils.equalsAny(alarmBody.action, AlarmBody.AnnounceOnly, AlarmBody.NoAction)) {
            items += ringtoneBody?.let { AlarmItem.newCustomRingtoneAlarmItem(this, it) } ?: AlarmItem.newRingtoneItem(this)
        }
        items.first().isFirst = true
        items.last().isLast = true

        audioMaster.alarmStateListener?.startAlarm(items.first())
        items.forEachIndexed { index, item ->
            audioMaster.startAlarm2(item, if (index == 0) Player.Behavior.REPLACE_ALL else Player.Behavior.ENQUEUE)
        }
    }

    override fun toString(): String = "Alarm(token=$token, type=$type, time=${alarmBody.time}, action=${alarmBody.action})"
}
