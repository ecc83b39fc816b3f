/*
 * Serializable sealed type whose one subtype, NoticeItem, holds a notice's text, times, position
 * and tag message.
 */
package app.error

import java.io.Serializable

sealed class Notice(): Serializable {

    class NoticeItem(val title: String, val desc: String, val code: String, val startTime: String, val endTime: String,
                     val posX: Int, val posY: Int, val tagMessage: String) : Notice() {

    }

}
