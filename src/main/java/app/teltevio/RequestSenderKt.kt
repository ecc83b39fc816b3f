/*
 * Extensions sending a request body, or a string as a recognizer-text event, through
 * TelteVio.sendEvent.
 */
package app.teltevio

import com.kakao.i.TelteVio
import com.kakao.i.message.Events
import com.kakao.i.message.RequestBody

fun RequestBody.send() = TelteVio.sendEvent(this)

fun String.sendRecognizerText() = TelteVio.sendEvent(Events.FACTORY.newRecognizerText(this))
