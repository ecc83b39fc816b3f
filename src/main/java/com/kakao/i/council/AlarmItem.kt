/*
 * Builds the playable audio items for one alarm: an announcement, a built-in ringtone chosen by
 * alarm type, or a custom ringtone taken from a ringtone body. Each kind is a private subclass
 * made only through the companion factories, and each passes its URI, token and optional audio
 * item up to Item. Both ringtone kinds turn on isLooping and implement Cloneable, so copy() can
 * duplicate them, while an announcement has no copy.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.council.AlarmManager.PlayType
import com.kakao.i.master.Item
import com.kakao.i.message.AudioItem
import com.kakao.i.message.AudioItemReader
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.util.StringUtils
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.JvmStatic

@Keep
sealed class AlarmItem private constructor(
        itemUri: String?,
        itemToken: String?,
        audioItem: AudioItem? = null,
        val alarm: Alarm,
        val playType: PlayType
) : Item(itemUri, itemToken, null, null, false, audioItem) {


    var isFirst = false
    var isLast = false
    var repeatCount = 0

    /**
     * Starts false and is set to true only in the init blocks of the two ringtone kinds, so
     * announcements never loop.
     */
    protected var isLooping = false

    private class AnnouncementItem(alarmObj: Alarm)
        : AlarmItem(getAnnouncementUri(alarmObj), alarmObj.token, alarm = alarmObj, playType = PlayType.Announce) {

        /**
         * The gain is changed only when the URI equals the silent announcement URI, which
         * getAnnouncementUri picks for the RingtoneOnly, PreviewOnly and NoAction actions.
         */
        override fun createAudioItemReader(audioItem: AudioItem): AudioItemReader {
            // The silent announcement is played muted
            if (StringUtils.equalsIgnoreCase(uri, TelteVio.suite.alarmSounds().silentAnnouncementUri())) {
                audioItem.gain = -1.0
            }
            return AudioItemReader(audioItem)
        }

        override val audioType: String
            get() = "speak"
    }


    private class RingtoneItem(alarmObj: Alarm)
        : AlarmItem(getRingtone(alarmObj), alarmObj.token, alarm = alarmObj, playType = PlayType.Ringtone), Cloneable {

        init {
            isLooping = true
        }

        /**
         * Any subclass fails the class check and throws. Otherwise a new item is built from the
         * same alarm, so isFirst, isLast and repeatCount go back to their defaults rather than
         * being copied.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            @Suppress("DEPRECATION")
            if (javaClass != RingtoneItem::class.java)
                throw CloneNotSupportedException("clone() should be overridden.")
            return RingtoneItem(alarm)
        }

        override val audioType: String
            get() = "music"
    }


    private class CustomRingtoneItem(
            alarm: Alarm,
            private val ringtoneBody: SetAlarmRingtoneBody
    ) : AlarmItem(itemUri = ringtoneBody.audioItem.url, itemToken = ringtoneBody.token
            , audioItem = ringtoneBody.audioItem,
            alarm = alarm,
            playType = PlayType.CustomRingtone), Cloneable {

        init {
            isLooping = true
        }

        /**
         * Rebuilds from the same alarm and body, so the URI, token and audio item match the
         * original, but isFirst, isLast and repeatCount are reset.
         */
        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            @Suppress("DEPRECATION")
            if (javaClass != CustomRingtoneItem::class.java)
                throw CloneNotSupportedException("clone() should be overridden.")
            return CustomRingtoneItem(alarm, ringtoneBody)
        }

        override val audioType: String
            get() = "music"

    }

    /**
     * Returns null for any item that is not Cloneable, such as the announcement. The public clone
     * is called through reflection, and reflection failures are wrapped in RuntimeException, with
     * an InvocationTargetException unwrapped to its cause.
     */
    internal fun copy(): AlarmItem? {
        return (this as? Cloneable)?.run {
            val copied: Any = try {
                javaClass.getMethod("clone").invoke(this)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cloneable type ${javaClass.name} has no clone method", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot clone Cloneable type ${javaClass.name}", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Exception cloning Cloneable type ${javaClass.name}", e.cause)
            }
            copied as AlarmItem
        }
    }

    companion object {

        private fun getAnnouncementUri(alarm: Alarm): String {
            return when {
                // The action is checked first, so a timer whose action is NoAction still gets the
                // silent URI. Only after that does a type of "timer", in any case, choose the
                // timer announcement.
                StringUtils.equalsAny(alarm.alarmBody.action, "RingtoneOnly", "PreviewOnly", "NoAction") -> TelteVio.suite.alarmSounds().silentAnnouncementUri()
                else -> when {
                    StringUtils.equalsIgnoreCase(alarm.type, "timer") -> TelteVio.suite.alarmSounds().timerAnnouncementUri()
                    else -> TelteVio.suite.alarmSounds().alarmAnnouncementUri()
                }
            }
        }

        private fun getRingtone(alarm: Alarm): String {
            return when {
                // For example, a type of "Timer" gives the timer ringtone, and every other type
                // gives the alarm ringtone.
                StringUtils.equalsIgnoreCase(alarm.type, "timer") -> TelteVio.suite.alarmSounds().timerRingtoneUri()
                else -> TelteVio.suite.alarmSounds().alarmRingtoneUri()
            }
        }

        @JvmStatic
        fun newAnnouncementItem(alarm: Alarm): AlarmItem = AnnouncementItem(alarm)

        @JvmStatic
        fun newRingtoneItem(alarm: Alarm): AlarmItem = RingtoneItem(alarm)

        @JvmStatic
        fun newCustomRingtoneAlarmItem(alarm: Alarm, body: SetAlarmRingtoneBody): AlarmItem = CustomRingtoneItem(alarm, body)
    }
}
