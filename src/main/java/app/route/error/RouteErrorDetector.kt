/*
 * Watches map-matching updates while enabled. It creates suspects of three kinds, re-judges every
 * open suspect, and moves guilty ones to a list that sendLogs serializes and posts. Each enabled
 * call also appends an encoded GPS record to a rolling trail of at most 10. New suspects receive a
 * copy of that trail as context. startDate must be set before the first enabled call because it is
 * dereferenced with !!, and the first call only seeds lastPoint and the trail.
 */
package app.route.error

import app.car3.KNGetUrlForGWServer
import app.car3.KNLogToTag
import app.download.RequestFactory
import app.download2.ByteWriter
import app.download2.GeometryUtils
import app.error2.ErrorDetails
import app.gps.GpsData
import app.http.HttpRequest
import app.json.diffSeconds
import app.json.encodeBase64String
import app.json.parseJsonObject
import app.json.toEpochSeconds
import app.judge.SuspectState
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.route9.Route
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

class RouteErrorDetector {

    /**
     * When false, checkRouteErrors returns before recording anything, so trail and lastPoint also
     * stop updating.
     */
    var enabled: Boolean = false

    /**
     * Reference time for the per-record second offsets and for the log header sent by sendLogs.
     */
    var startDate: Calendar? = null

    /**
     * Null until the first recorded update, so detection is skipped on that call.
     */
    var lastPoint: GpsData? = null
    val suspects = ArrayList<Suspect>()
    val guiltySuspects = ArrayList<Suspect>()
    var sessionId: String? = null

    /**
     * Encoded GPS records in arrival order, oldest first, capped at 10.
     */
    val trail = ArrayList<ByteWriter>()

    fun checkRouteErrors(aRoute: Route, aMapMatching: MapMatchingResult2) {
        // 기능이 비활성화 -> 검출을 하지 않는다.
        if (enabled == false) {
            return
        }

        // 시뮬레이션 상태에서는 검사하지 않는다.
        if (lastPoint != null && aMapMatching.matchingState != MapMatchingState.KNMapMatchingSt_Simulated) {
            // 직전 위치와의 거리가 5를 넘는 경우에만 의심상황을 검사한다.
            if (GeometryUtils.preciseDistance(lastPoint!!.pos, aMapMatching.gpsOrigin.pos) > 5) {
                // 잘못된 링크 용의자 검사
                IncorrectLinkSuspect.IncorrectLinkFactory.create(aRoute, aMapMatching, trail.toList(), startDate!!)?.let { suspectOfIncorrectLink ->
                    // 기존에 없던 의심수단을 발견한 경우
                    var alreadyFound = false
                    // A new candidate is dropped if any open suspect reports isSameType with it.
                    // How that matches depends on the subclass.
                    for (suspect in suspects) {
                        if (suspect.isSameType(suspectOfIncorrectLink)) {
                            alreadyFound = true
                            break
                        }
                    }

                    if (!alreadyFound) {
                        suspects.add(suspectOfIncorrectLink)
                        KNLogToTag("routeErrorDetector", "[RED] ===> suspectOfIncorrectLink Detected")
                    }
                }

                // 비실재 도로 용의자 검사
                NonexistRoadJudge.NonexistRoadFactory.create(aRoute, aMapMatching, trail.toList(), startDate!!)?.let { suspectOfNonexistRoad ->
                    // 기존에 없던 의심수단을 발견한 경우
                    var alreadyFound = false
                    for (suspect in suspects) {
                        if (suspect.isSameType(suspectOfNonexistRoad)) {
                            alreadyFound = true
                            break
                        }
                    }

                    if (!alreadyFound) {
                        suspects.add(suspectOfNonexistRoad)
                        KNLogToTag("routeErrorDetector", "[RED] ===> suspectOfNonexistRoad Detected")
                    }
                }

                // RG오류 용의자 검사
                IllegalTurnSuspect.IllegalTurnFactory.create(aRoute, aMapMatching, trail.toList(), startDate!!)?.let { suspectOfIllegalTurn ->
                    // 기존에 없던 의심수단을 발견한 경우
                    var alreadyFound = false
                    for (suspect in suspects) {
                        if (suspect.isSameType(suspectOfIllegalTurn)) {
                            alreadyFound = true
                            break
                        }
                    }

                    if (!alreadyFound) {
                        suspects.add(suspectOfIllegalTurn)
                        KNLogToTag("routeErrorDetector", "[RED] ===> suspectOfIllegalTurn Detected")
                    }
                }

                    // Going from the end keeps lower indices valid after a removal. Suspects added
                    // just above are judged in this same call, so the creating update becomes
                    // their first record. Updates that move 5 or less skip this loop, so suspects
                    // gather records only on movement.
                    var i = suspects.size - 1
                    // 기존의 용의자들에 대해 각각 검사를 실행한다.
                    while (i >= 0) {
                        val suspect = suspects[i]
                        when (suspect.judge(aRoute, aMapMatching)) {
                            SuspectState.KNRESSuspectState_NeedKeepWatch -> KNLogToTag("routeErrorDetector", "[RED] ===> NeedKeepWatch : $suspect")
                            SuspectState.KNRESSuspectState_Innocent -> {
                                // 결백으로 판정된 용의자는 유지할 필요가 없음
                                KNLogToTag("routeErrorDetector", "[RED] ===> Innocent : $suspect")
                                suspects.remove(suspect)
                            }
                            SuspectState.KNRESSuspectState_Guilty -> {
                                // 유죄로 판정된 용의자는 전송 목록으로 옮긴다.
                                KNLogToTag("routeErrorDetector", "[RED] ===> Guilty : $suspect")
                                guiltySuspects.add(suspect)
                                suspects.remove(suspect)
                            }
                            else -> {}
                        }
                        i--
                    }
            }
        }


        // Recorded on every enabled call, even simulated or short moves. The layout is x and y as
        // ints; altitude, speed and angle as shorts; hdop and vdop capped at 255 in one byte each;
        // then seconds since startDate. Suspect.judge uses the same layout.
        val writer = ByteWriter()
        writer.writeInt(aMapMatching.gpsOrigin.pos.x.toInt())
        writer.writeInt(aMapMatching.gpsOrigin.pos.y.toInt())
        writer.writeShort(aMapMatching.gpsOrigin.altitude.toShort())
        writer.writeShort(aMapMatching.gpsOrigin.speed.toShort())
        writer.writeShort(aMapMatching.gpsOrigin.angle.toShort())
        writer.buffer.write(min(255, aMapMatching.gpsOrigin.hdop).toByte().toInt())
        writer.buffer.write(min(255, aMapMatching.gpsOrigin.vdop).toByte().toInt())
        val curDate = Calendar.getInstance(Locale.getDefault())
        writer.writeInt(curDate.diffSeconds(startDate!!).toInt())

        trail.add(writer)
        // Adding the 11th entry drops the oldest, which keeps the trail at 10.
        if (trail.size > 10) {
            trail.removeAt(0)
        }

        lastPoint = aMapMatching.gpsOrigin

    }

    /**
     * Does nothing when no suspect has been found guilty. The packet is a header byte, the session
     * string, a fixed int, start and current epoch seconds, and the suspect count. Each suspect's
     * bytes follow behind their own int length, and the whole buffer is base64-encoded into JSON
     * and posted.
     */
    fun sendLogs() {
        if (guiltySuspects.size > 0) {
            val curDate = Calendar.getInstance(Locale.getDefault())
            val writer = ByteWriter()
            writer.writeByte(0x0A)
            writer.writeByteString(sessionId)
            writer.writeInt(24051702)
            writer.writeLong(startDate!!.toEpochSeconds())
            writer.writeLong(curDate.toEpochSeconds())
            writer.writeInt(guiltySuspects.size)
            KNLogToTag("routeErrorDetector", "===> \uacbd\ub85c\uc774\ud0c8 \ub85c\uadf8 \uc804\uc1a1!")
            KNLogToTag("routeErrorDetector", "=====================================================================================")
            for (suspect in guiltySuspects) {
                val bytes = suspect.toBytes()
                writer.writeInt(bytes.size)
                writer.writeBytes(bytes)
                KNLogToTag("routeErrorDetector", "=======> suspect : " + suspect.getDescription())
            }
            KNLogToTag("routeErrorDetector", "-------------------------------------------------------------------------------------")
            val sendData = org.json.JSONObject()
            sendData.put("fmt_ver", 0x0A)
            sendData.put("log_data", writer.toByteArray()?.let { it.encodeBase64String() })
            HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v1/route-link"), sendData, LogSendCallback))
        }
    }

    /**
     * A network error is logged first. Otherwise the JSON result flag decides between the success
     * and server-error logs. A body that is missing or does not parse is ignored.
     */
    private object LogSendCallback: ((ByteArray?, ErrorDetails?)->Unit) {
        override fun invoke(aData: ByteArray?, aError: ErrorDetails?) {
            if (aError != null) {
                KNLogToTag("routeErrorDetector", "GPS Log Send Network Error")
                return
            }
            else if (aData != null) {
                val json = aData.parseJsonObject()
                if (json != null) {
                    if (json.optBoolean("result")) {
                        KNLogToTag("routeErrorDetector", "GPS Log Send Complete!!!")
                    }
                    else {
                        KNLogToTag("routeErrorDetector", "GPS Log Send Server Error : "+json.optString("error_code")+", "+json.optString("error_message", ""))
                    }
                }
            }

        }

    }

}
