/*
 * Keeps one encrypted TCP session to a connection server alive for a trip, authenticates it and
 * uploads queued GPS and route-matching records. startWithConnectionType tears down any session
 * and posts the trip status to the gateway's conn-server-info endpoint. Its
 * ConnectionInfoDispatcher callback then opens a socket to host and port and sends req_auth. Until
 * authenticated is true, other requests are parked in suspended; sent ones wait in requested until
 * a reply with the same response type and sequence comes back. Incoming frames are URL-safe
 * decoded, AES-decrypted with key and parsed as JSON, then handled as res_delay, as res_close, by
 * a pending request's callback or by per-type listeners. GPS callbacks and update append binary
 * records to logs, grouped by drkey, and sendPendingLogs batches them into req_userlocation
 * requests.
 */
package app.connection2

import android.os.Handler
import android.os.Looper
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.KNLogToTag
import app.car3.SimulNavigator
import app.connection.AuthResponseHandler
import app.connection.ConnectionInfoDispatcher
import app.connection.ConnectionListener
import app.connection.ConnectionTimerTask
import app.connection.SendRequest
import app.connection.SendResponse
import app.download.RequestFactory
import app.download2.ByteReader
import app.download2.ByteWriter
import app.download2.ConnectionRunner
import app.error2.ErrorDetails
import app.gps.GpsData
import app.gps.GpsDataListener
import app.http.HttpRequest
import app.json.decodeBase64
import app.json.decodeUrlSafe
import app.json.decryptAes
import app.json.encodeBase64String
import app.json.encodeUrlSafe
import app.json.encryptAes
import app.json.parseJsonObject
import app.json.toUtf8Bytes
import app.mapmatch.RouteGuide
import app.navi.matching.MapMatchingState
import app.route9.RouteSource
import app.vehicle2.CarOptions
import app.util.BoolConverter
import org.json.JSONObject
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import net.valroza.ReadLoop
import net.valroza.TcpClient
import network.tcp.TcpListener

/**
 * Registered with the GPS manager at construction and set as the TcpClient's listener, so its
 * callbacks arrive from GPS and socket code; most of them hand their work to
 * ConnectionRunner.runOperation, and the shared lists are guarded by synchronized(this) in some
 * places.
 */
class ConnectionManager : TcpListener, GpsDataListener {
    /**
     * Set by startWithConnectionType and cleared only by stop; while it is false, sendRequest
     * fails at once with C000 and update does nothing.
     */
    var running = false
    /**
     * This class only ever clears it, on each teardown; while it is false, sendRequest parks every
     * request except req_auth in suspended.
     */
    var authenticated = false
    internal var
/**
 * Chooses the status string sent to the gateway and the type byte in the auth payload; during
 * Guide sessions didReceiveGpsData writes no raw GPS records.
 */
connectionType: ConnectionType = ConnectionType.KNConnectionType_None
    /**
     * AES key used both to decrypt received frames and to encrypt sent ones; while it is null,
     * received ignores every frame and sendMessage sends nothing.
     */
    var key: ByteArray? = null
    var host: String? = null
    var port = 0
    /**
     * Milliseconds between location uploads, taken from res_delay with a floor of 500.
     */
    var sendInterval = 0L
    /**
     * Bit n set means road type n is logged by update; for example, mask 0b101 logs types 0 and 2
     * and culls type 1.
     */
    var roadTypeMask = 0
    var tcpClient: TcpClient? = null
    /**
     * Trip id; while it is null, didReceiveGpsData records nothing and startWithConnectionType
     * stops after teardown without contacting the gateway.
     */
    internal var transId: String? = null
    var carOptions: CarOptions? = null
    /**
     * A single timer thread runs both the periodic upload task and the one-minute reconnect tasks,
     * so a slow task delays the others.
     */
    val timer = Timer()
    var sendLocationTask: ConnectionTimerTask? = null
    var timeoutTask: TimerTask? = null
    /**
     * Batch number written into each upload; reset to 0 on each successful gateway reply and
     * raised only when the server reports success.
     */
    var updateCount = 0
    /**
     * Ordered groups of binary records, each map holding a drkey string and a logs list; records
     * go only into the last group, and a new group is appended whenever the drkey changes.
     */
    val logs: ArrayList<MutableMap<String, Any?>>? = ArrayList()

    /**
     * Requests held back while unauthenticated, with their callbacks; they have no sequence number
     * yet.
     */
    val suspended: ArrayList<Pair<SendRequest, ((ErrorDetails?, SendResponse?) -> Unit)?>> =
        ArrayList()

    /**
     * Sent requests awaiting a reply; received matches them by response type and by the sequence
     * stored in status and removes them on the first match.
     */
    val requested: ArrayList<Pair<SendRequest, ((ErrorDetails?, SendResponse?) -> Unit)?>> =
        ArrayList()
    /**
     * Next sequence number; starts at 1 and only ever increases, so numbers keep rising across
     * reconnects.
     */
    var sequence = 1
    /**
     * Listeners per message type for messages that match no pending request; read and changed
     * under synchronized(this).
     */
    val msgTypeAndListeners = mutableMapOf<String, MutableList<ConnectionListener>>()
    /**
     * The one-per-second timeout loop; non-null while it runs, so startWithConnectionType starts
     * at most one.
     */
    var timeoutThread: Thread? = null
    var delegate: ConnectionTypeListener? = null

    init {
        // Subscribes before any session exists; didReceiveGpsData records nothing until host and
        // transId are set.
        SimulNavigator.gpsManager?.requestUpdate(this)
    }

    /**
     * Turns each raw (isOrigin) fix into a record with the same byte layout as update's, filling
     * the slots that need a matched segment with -1 or 0, and appends it to the drkey-less "non"
     * group.
     */
    override fun didReceiveGpsData(aGpsData: GpsData) {
        ConnectionRunner.runOperation {
            // Records are taken only with a known host and trip, outside Guide sessions, and only
            // for fixes flagged isOrigin.
            if (this@ConnectionManager.host != null &&
                this@ConnectionManager.transId != null &&
                this@ConnectionManager.connectionType != ConnectionType.KNConnectionType_Guide &&
                aGpsData.isOrigin
            ) {
                val writer = ByteWriter()
                // These two -1 values fill the matched x and y slots that update writes first; the
                // layout must stay byte-for-byte aligned with update's record.
                writer.writeInt(-1)
                writer.writeInt(-1)
                writer.writeInt(aGpsData.pos.x.toInt())
                writer.writeInt(aGpsData.pos.y.toInt())
                writer.writeDouble(aGpsData.altitude.toDouble())
                writer.writeShort(aGpsData.angle.toShort())
                writer.writeShort(aGpsData.speed.toShort())
                writer.writeFloat(aGpsData.hdop.toFloat())
                writer.writeFloat(aGpsData.vdop.toFloat())
                writer.writeLong(aGpsData.timestamp.timeInMillis)
                // This -1 and the ones that follow fill update's link id, road type, traffic link
                // id, remaining distance and remaining time slots, in that order.
                writer.writeInt(-1)
                // Writes a single byte, unlike the 4-byte writeInt around it.
                writer.buffer.write(-1)
                writer.writeInt(-1)
                writer.writeInt(-1)
                writer.writeInt(-1)
                val toByte = BoolConverter.toByte(SimulNavigator.inBackground)
                writer.buffer.write(toByte.toInt())
                val toByte2 = BoolConverter.toByte(SimulNavigator.carInterface)
                writer.buffer.write(toByte2.toInt())
                // 0 fills the out-of-route flag slot.
                writer.buffer.write(0)
                val providerByte = aGpsData.provider.value.toByte()
                writer.buffer.write(providerByte.toInt())
                // -1 fills the slot for the offset within the current link.
                writer.writeInt(-1)
                val valid = if (aGpsData.valid) 0x01 else 0
                writer.buffer.write(valid)
                writer.writeInt(aGpsData.openSkyAccuracy)

                // Logs without a route are collected under the "non" drkey
                this@ConnectionManager.logs?.let { logs ->
                    val logList = (if (logs.isEmpty()) null else logs.last())?.let {
                        if (it["drkey"] as String == "non")
                            it["logs"] as MutableList<ByteArray>?
                        else
                            null
                    } ?: run {
                        val newLog: MutableMap<String, Any?> =
                            mutableMapOf<String, Any?>(
                                "drkey" to "non",
                                "logs" to ArrayList<ByteArray>()
                            )
                        logs.add(newLog)
                        newLog["logs"] as ArrayList<ByteArray>
                    }
                    val bytes = writer.toByteArray()!!
                    logList.add(bytes)
                }
            }
        }
    }

    /**
     * Each frame is one URL-safe encoded AES ciphertext of a JSON object with type, sequence,
     * version and base64 data fields; decoding and dispatch run inside
     * ConnectionRunner.runOperation.
     */
    override fun received(aTcp: TcpClient, aData: ByteArray?) {
        ConnectionRunner.runOperation {
            val bytes = aData
            if (bytes != null && bytes.size != 0) {
                val aesKey = this.key
                val msg = aesKey?.let {
                    // Without a key the frame is dropped and no JSON is parsed.
                    bytes.toString(Charset.forName("UTF-8")).decodeUrlSafe().decryptAes(it).parseJsonObject()
                }
                KNLogToTag("connection", "===> 커넥션 : $msg")
                if (msg != null) {
                    val msgType = msg.optString("type")
                    // A missing sequence reads as 0, which matches no sent request, because
                    // sendRequest numbers from 1.
                    val msgSequence = msg.optInt("sequence", 0)
                    val msgVersion = msg.optInt("version")
                    val msgData =
                        if (!msg.isNull("data")) msg.optString("data").decodeBase64() else null
                    if (msgType == "res_delay") {
                        msgData?.let {
                            // The payload's first int is the new upload interval in ms, floored at
                            // 500: a payload of 200 gives 500, and 1500 gives 1500.
                            val max = Math.max(
                                ByteReader(it).readInt(),
                                500
                            )
                            KNLogToTag("connection", "===> 커넥션(res_delay) : $max")
                            this@ConnectionManager.sendInterval = max.toLong()
                            KNLogToTag("connection", "===> 커넥션 : stopSendLocation")
                            // Cancelling and clearing first means the following block always runs,
                            // so the upload task is rescheduled with the new interval.
                            this@ConnectionManager.sendLocationTask?.cancel()
                            this@ConnectionManager.sendLocationTask = null
                            this@ConnectionManager.sendLocationTask ?: run {
                                KNLogToTag("connection", "===> 커넥션 : startSendLocation")
                                val task = ConnectionTimerTask(this@ConnectionManager)
                                this@ConnectionManager.sendLocationTask = task
                                val interval = this@ConnectionManager.sendInterval
                                // The first upload comes one interval from now, then one every
                                // interval.
                                this@ConnectionManager.timer.schedule(task, interval, interval)
                                null
                            }
                        }
                    } else if (msgType == "res_close") {
                        // Server-initiated close: the session is torn down with no reconnect
                        // scheduled, unlike tcpDisconnected.
                        KNLogToTag("connection", "===> 커넥션(res_close)")
                        KNLogToTag("connection", "===> 커넥션 : 연결해제")
                        this@ConnectionManager.authenticated = false
                        this@ConnectionManager.tcpClient?.disconnect()
                        this@ConnectionManager.tcpClient = null
                        this@ConnectionManager.sendLocationTask?.cancel()
                        this@ConnectionManager.sendLocationTask = null
                        this@ConnectionManager.timeoutTask?.cancel()
                        this@ConnectionManager.timeoutTask = null
                    } else {
                        var found = false
                        // Callbacks and listeners run while the manager lock is held, so
                        // addMsgListener, removeMsgListener and the upload callback in
                        // sendPendingLogs wait until dispatch ends.
                        synchronized(this@ConnectionManager) {
                            // A pending request with matching response type and sequence takes the message first
                            for (info in this@ConnectionManager.requested) {
                                val request = info.first
                                val callback = info.second
                                // status holds the sequence number that sendRequest assigned.
                                if (request.responseType == msgType && request.status == msgSequence) {
                                    KNLogToTag("connection", "===> 커넥션 : $msgType, sequence : $msgSequence")
                                    val response = SendResponse(request, msgData)
                                    callback?.invoke(null, response)
                                    // The break right after the removal keeps the loop from
                                    // touching the changed list again.
                                    this@ConnectionManager.requested.remove(info)
                                    found = true
                                    break
                                }
                            }
                            KNLog("====> Connection 리스너에서 찾기 시작. $msgType ${this@ConnectionManager.msgTypeAndListeners[msgType]}")
                            // A message that matched no pending request goes to every listener for
                            // its type, in the order they were added.
                            if (!found) {
                                this@ConnectionManager.msgTypeAndListeners[msgType]?.let { listeners ->
                                    for (listener in listeners) {
                                        msgData?.let {
                                            KNLog("====> Connection 잡았다 요놈. $msgType, $msgVersion, ${it}")
                                            listener.connection(
                                                this@ConnectionManager,
                                                msgType,
                                                msgVersion,
                                                it
                                            )
                                        }
                                    }
                                }
                            }

                            KNLog("====> Connection 리스너에서 찾기 끝..............................")
                        }
                    }
                }
            }
        }
    }

    /**
     * Socket loss: the same teardown as res_close, followed by a ConnectionTimer scheduled every
     * 60 s, first after one minute, which becomes timeoutTask.
     */
    override fun tcpDisconnected(aTcp: TcpClient) {
        ConnectionRunner.runOperation {
            KNLogToTag("connection", "===> 커넥션(tcpDisconnected)")
            KNLogToTag("connection", "===> 커넥션 : 연결해제")
            this@ConnectionManager.authenticated = false
            this@ConnectionManager.tcpClient?.disconnect()
            this@ConnectionManager.tcpClient = null
            this@ConnectionManager.sendLocationTask?.cancel()
            this@ConnectionManager.sendLocationTask = null
            this@ConnectionManager.timeoutTask?.cancel()
            this@ConnectionManager.timeoutTask = null
            val anon = ConnectionTimer(this@ConnectionManager)
            this@ConnectionManager.timeoutTask = anon
            this@ConnectionManager.timer.schedule(anon, 60000L, 60000L)
        }
    }

    /**
     * Listeners are not checked for duplicates, so one added twice gets each message twice.
     */
    fun addMsgListener(aListener: ConnectionListener, aType: String) {
        synchronized(this) {
            var info = this.msgTypeAndListeners[aType]
            if (info == null) {
                info = ArrayList<ConnectionListener>()
                this.msgTypeAndListeners[aType] = info
            }
            info.add(aListener)
            KNLog("==> 리스너 추가 : $aType, $aListener")
        }
    }

    /**
     * A null type empties every type's list but keeps the keys, and aListener is then only used in
     * the log.
     */
    fun removeMsgListener(aListener: ConnectionListener, aType: String?) {
        synchronized(this) {
            if (aType != null) {
                val info = this.msgTypeAndListeners[aType]
                info?.remove(aListener)
                KNLog("==> 리스너 제거 : $aType, $aListener")
            } else {
                for ((key, value) in this.msgTypeAndListeners) {
                    value.clear()
                    KNLog("==> 모든 리스너 제거 : $key, $aListener")
                }
            }
        }
    }

    /**
     * Starts the periodic location upload once authenticated; a running task is kept. A later
     * res_delay restarts it with the server's interval.
     */
    internal fun startSendLocation() {
        sendLocationTask ?: run {
            KNLogToTag("connection", "===> 커넥션 : startSendLocation")
            val task = ConnectionTimerTask(this)
            sendLocationTask = task
            // Before the first res_delay the interval is still 0; the server's 500 ms floor applies.
            val interval = maxOf(sendInterval, 500L)
            // The task first runs one interval from now and then repeats at that interval.
            timer.schedule(task, interval, interval)
        }
    }

    /**
     * Runs in ConnectionRunner: gives the request the next sequence number, stores it in status,
     * records the pair in requested, stamps the time and sends it as JSON; received later
     * completes the callback.
     */
    internal fun sendRequest(aRequest: SendRequest, callback: ((ErrorDetails?, SendResponse?) -> Unit)?) {
        ConnectionRunner.runOperation {
            if (this@ConnectionManager.running) {
                // Until authenticated, only the auth request is sent; others wait
                if (!this@ConnectionManager.authenticated &&
                    aRequest.requestType != "req_auth"
                ) {
                    // Parked requests get no sequence number and send nothing.
                    this@ConnectionManager.suspended.add(Pair(aRequest, callback))
                } else {
                    run {
                        val i = this@ConnectionManager.sequence
                        this@ConnectionManager.sequence = i + 1
                        aRequest.status = i
                        // The pair stays in requested until received finds a reply with the same
                        // response type and sequence.
                        this@ConnectionManager.requested.add(Pair(aRequest, callback))
                        aRequest.run {
                            timestamp = Calendar.getInstance(Locale.getDefault())
                        }
                        val json = JSONObject()
                        json.put("type", aRequest.requestType)
                        json.put("version", aRequest.requestCode)
                        json.put("sequence", aRequest.status)
                        // data is the base64 string the caller built.
                        json.put("data", aRequest.data)
                        this@ConnectionManager.sendMessage(json)
                    }
                }
            } else {
                // Any request made while stopped fails with C000 and no response.
                callback?.invoke(ErrorDetails("C000", "Unknown Error"), null)
            }
        }
    }

    /**
     * JSON, then UTF-8 bytes, then AES with key, then URL-safe encoding, the reverse of received's
     * decode chain; with no key or no client the message is dropped without an error.
     */
    fun sendMessage(json: JSONObject) {
        KNLogToTag(
            "connection",
            "===> SEND : type=${json.optString("type")}, version=${json.optInt("version")}, sequence=${json.optInt("sequence")}"
        )

        this.key?.let { aesKey ->
            this.tcpClient?.sendFrame(
                json.toUtf8Bytes().encryptAes(aesKey).encodeUrlSafe()
            )
        }
    }

    /**
     * For the latest matched segment with a raw origin fix, builds the full location record and
     * appends it to the group for the route's drkey; road types outside roadTypeMask are culled.
     */
    internal fun update(routeGuide: RouteGuide?) {
        ConnectionRunner.runOperation {
            if (this@ConnectionManager.running &&
                routeGuide != null
            ) {
                routeGuide.lastSegmentCopy()?.let { segment ->
                    segment.gpsOrigin?.let { origin ->
                        if (origin.isOrigin) {
                            // roadType picks the mask bit: roadType 3 passes with mask 0b1000 and
                            // is culled with mask 0b0111.
                            val roadType = routeGuide.route.links!![segment.getLinkIdx()].roadType
                            // roadTypeMask selects the road types that are logged; indoor routes are always logged
                            if (routeGuide.route.routeSource == RouteSource.KNRouteSource_Indoor ||
                                this@ConnectionManager.roadTypeMask
                                    .shr(
                                        roadType.toInt()
                                    )
                                    .and(1) == 1
                            ) {
                                KNLogToTag("connection", "===> 커넥션 : 로그 업데이트")
                                val writer = ByteWriter()
                                // No record is written when the segment has no matched position.
                                segment.gpsMatched?.let { matched ->
                                    writer.writeInt(matched.pos.x.toInt())
                                    writer.writeInt(matched.pos.y.toInt())
                                    writer.writeInt(origin.pos.x.toInt())
                                    writer.writeInt(origin.pos.y.toInt())
                                    writer.writeDouble(origin.altitude.toDouble())
                                    writer.writeShort(origin.angle.toShort())
                                    writer.writeShort(origin.speed.toShort())
                                    writer.writeFloat(origin.hdop.toFloat())
                                    writer.writeFloat(origin.vdop.toFloat())
                                    writer.writeLong(origin.timestamp.timeInMillis)
                                    writer.writeInt(routeGuide.route.links!![segment.getLinkIdx()].linkId.toInt())
                                    writer.writeByte(roadType)
                                    writer.writeInt(routeGuide.route.links!![segment.getLinkIdx()].trafficLinkId.toInt())
                                    // Distance left on the route: totalDist minus distance from
                                    // the start; for example, 9000 − 2500 = 6500.
                                    writer.writeInt(routeGuide.route.totalDist - segment.getDistFromS())
                                    val route = routeGuide.route
                                    val linkIdx = segment.getLinkIdx()
                                    val distFromS = segment.getDistFromS()
                                    // Remaining time from the current link and offset to the last
                                    // link at totalDist.
                                    writer.writeInt(
                                        route.timeFromLinkIdx(
                                            linkIdx, distFromS,
                                            routeGuide.route.links!!.size - 1, routeGuide.route.totalDist
                                        )
                                    )
                                    writer.writeByte(BoolConverter.toByte(SimulNavigator.inBackground))
                                    writer.writeByte(
                                        BoolConverter.toByte(
                                            SimulNavigator.carInterface
                                        )
                                    )
                                    // Out-of-route flag: 1 only in the OutOfRoute matching state.
                                    writer.writeByte(
                                        if (segment.matchingState ==
                                            MapMatchingState.KNMapMatchingSt_OutOfRoute
                                        ) 1 else 0
                                    )
                                    writer.writeByte(origin.provider.value.toByte())
                                    // Offset inside the current link: distance from the start
                                    // minus the cumulative polyline distance at the link's first
                                    // polyline point; for example, 1250 − 1000 = 250.
                                    writer.writeInt(
                                        segment.getDistFromS() -
                                                routeGuide.route.routePoly!!.polylineDist[routeGuide.route.links!![segment.getLinkIdx()].startPolyIdx]
                                    )
                                    writer.writeByte(if (origin.valid) 1 else 0)
                                    writer.writeInt(origin.openSkyAccuracy)
                                    this@ConnectionManager.logs?.let { logs ->
                                        val logList = (if (logs.isEmpty()) null else logs.last())?.let {
                                            if (it["drkey"] as String == routeGuide.route.drkey)
                                                it["logs"] as MutableList<ByteArray>
                                            else
                                                null
                                        } ?: run {
                                            ArrayList<ByteArray>().apply {
                                                logs.add(
                                                    mutableMapOf<String, Any?>(
                                                        "drkey" to routeGuide.route.drkey!!,
                                                        "logs" to this
                                                    )
                                                )
                                            }
                                        }
                                        logList.add(writer.toByteArray()!!)
                                    }
                                }
                            } else {
                                KNLogToTag(
                                    "connection",
                                    "===> 커넥션 : 로그 업데이트(도로종별 컬링 : " + roadType.toInt() + ")"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends each non-empty group as one req_userlocation request: its drkey, a batch number, the
     * record count, then the raw records. Each callback prunes what the server accepted.
     */
    fun sendPendingLogs() {
        // Local copy, so batches sent in one call get consecutive numbers: with updateCount 5 and
        // three non-empty groups they are numbered 5, 6 and 7, while updateCount itself rises only
        // on success.
        var updateCnt = this.updateCount
        this.logs?.forEach { entry ->
            val drkey = (entry["drkey"] as String).takeIf {
                it != "non"
            }
            // Snapshot of the logs being sent; the stored list may grow meanwhile
            var pending = (entry["logs"] as MutableList<ByteArray>).toMutableList()
            if (!pending.isEmpty()) {
                val writer = ByteWriter().apply {
                    writeByteString(drkey)
                    writeInt(updateCnt++)
                    writeInt(pending.size)
                    pending.forEach {
                        writeBytes(it)
                    }
                }
                sendRequest(
                    SendRequest(
                        10,
                        "req_userlocation",
                        "res_userlocation",
                        writer.toByteArray()!!.encodeBase64String()
                    )
                ) { error, response ->
                    synchronized(this@ConnectionManager) {
                        // The stored list is read again here, so the callback sees records added
                        // after the snapshot.
                        val stored = entry["logs"] as MutableList<ByteArray>
                        if (error == null) {
                            response?.data?.let {
                                val reader = ByteReader(it)
                                // The reply starts with a success flag followed by a string that
                                // is only logged.
                                val success = reader.readBoolean()
                                KNLogToTag(
                                    "connection",
                                    "===> 커넥션(res_userlocation) : $success, ${reader.readByteString()}"
                                )
                                if (success) {
                                    // Only the snapshot's records are removed, matched by
                                    // reference since ByteArray equality is identity; records
                                    // appended meanwhile stay for the next call.
                                    stored.removeAll(pending)
                                    this@ConnectionManager.updateCount++
                                }
                            } ?: KNLogToTag("connection", "===> 커넥션(res_userlocation) : No response")
                        }
                        // This also runs after an error: a group with no records is removed from
                        // logs.
                        if (stored.size == 0) {
                            this@ConnectionManager.logs!!.remove(entry)
                        } else {
                            // A group that keeps failing is capped at its newest 3600 records by
                            // dropping the oldest.
                            while (stored.size > 3600) stored.removeAt(0)
                        }
                    }
                }

                // The log shows updateCount, not the local batch counter.
                KNLogToTag(
                    "connection", "===> 커넥션 : 로그전송(drkey : $drkey, 로그 ${pending.size}개, " +
                            "updateCnt : ${this.updateCount})"
                )
            }
        }
    }

    /**
     * Connects again with the type, trip and car options of the last start.
     */
    internal fun connect() = startWithConnectionType(connectionType, transId, carOptions)

    /**
     * In order: marks running, starts the timeout thread once, notifies the delegate if the type
     * or trip changed, tears down any session, stores the new settings, then asks the gateway for
     * server info. On error the callback retries a minute later; on success it opens the socket,
     * sends req_auth and notifies the delegate.
     */
    internal fun startWithConnectionType(aType: ConnectionType, aTransId: String?, aCarOptions: CarOptions?) {
        ConnectionRunner.runOperation {
            running = true
            // stop interrupts this thread and clears the field, so the next start creates a new
            // one.
            if (this.timeoutThread == null) {
                // Runs the timeout check once per second until interrupted
                thread(start = true) {
                    KNLogToTag("connection", "===>커넥션 : 타임아웃 스레드 시작")

                    try {

                        while (!Thread.interrupted()) {
                            // Each tick builds a fresh TimeoutChecker and queues its check on
                            // ConnectionRunner, so the check runs there, not on this thread.
                            ConnectionRunner.runOperation(TimeoutChecker(this)::checkTimeouts)

                            Thread.sleep(1000L)
                        }
                    } catch (e: InterruptedException) {
                        // sleep throws when stop interrupts the thread, which ends the loop.
                        KNLogToTag("connection", "===> 커넥션 : 타임아웃 스레드 interruptException 발생")
                    } finally {
                        KNLogToTag("connection", "===>커넥션 : 타임아웃 스레드 종료")
                    }
                }.let {
                    this.timeoutThread = it
                }
            }

            // Only a change of type or trip ends the old one; restarting with the same pair only
            // reconnects and sends no disconnect notice.
            if (this.transId != null && (this.connectionType != aType || this.transId != aTransId)) {
                // GPS logging for the old trip stops before the new trip id is stored.
                SimulNavigator.sharedGpsManager()?.startLoggingWithTransId(null)
                if (this.delegate != null) {
                    val oldType = this.connectionType
                    val oldTransId = this.transId
                    // The old type and trip are captured first because the fields are overwritten
                    // below, and the notice is posted to the main thread.
                    Handler(Looper.getMainLooper()).post {
                        this@ConnectionManager.notifyDisconnectedType(oldType, oldTransId)
                    }
                }
            }

            KNLogToTag("connection", "===> 커넥션 : 연결해제")
            this@ConnectionManager.authenticated = false
            this@ConnectionManager.tcpClient?.disconnect()
            this@ConnectionManager.tcpClient = null
            this@ConnectionManager.sendLocationTask?.cancel()
            this@ConnectionManager.sendLocationTask = null
            this@ConnectionManager.timeoutTask?.cancel()
            this@ConnectionManager.timeoutTask = null
            this@ConnectionManager.connectionType = aType
            this@ConnectionManager.transId = aTransId
            this@ConnectionManager.carOptions = aCarOptions
            // With a null trip nothing follows the teardown: running stays true, but no session is
            // opened.
            this@ConnectionManager.transId?.let {
                val str = when (this@ConnectionManager.connectionType) {
                    ConnectionType.KNConnectionType_Guide -> "route"
                    ConnectionType.KNConnectionType_Safety -> "safety"
                    ConnectionType.KNConnectionType_Trace -> "trace"
                    else -> "none"
                }
                val jsonBody = JSONObject().apply {
                    put("status", str)
                }
                val urlForGw = KNGetUrlForGWServer("api/v1/conn-server-info")

                val manager = this@ConnectionManager

                manager.let {
                    HttpRequest.startPost(
                        RequestFactory.create(urlForGw, jsonBody, ConnectionInfoDispatcher(manager) {
                            var currentType = manager.connectionType
                            KNLogToTag("connection", "커넥션(${currentType}) 시작! : ${manager.key}, ${manager.host}, ${manager.port}, ${manager.sendInterval}, ${manager.roadTypeMask}")
                            if (it != null) {
                                // Retry the whole start after a minute
                                manager.timeoutTask = object : TimerTask() {
                                    override fun run() {
                                        this@ConnectionManager.startWithConnectionType(
                                            aType,
                                            aTransId,
                                            aCarOptions
                                        )
                                        cancel()
                                    }
                                }.also {
                                    manager.timer.schedule(it, 60000L, 60000L)
                                }
                            } else {
                                // A client is created only when server info supplied a host and no
                                // client exists yet.
                                if (manager.host != null && manager.tcpClient == null) {
                                    KNLogToTag("connection", "===> 커넥션 : 연결시도")
                                    manager.tcpClient = TcpClient(
                                        manager.host!!,
                                        manager.port
                                    ).apply client@{
                                        this.listener = manager
                                        // Timer, selector and channel are set up while the new
                                        // client's own lock is held.
                                        synchronized(this) {
                                            this.timer = Timer()
                                            this.selector = Selector.open()

                                            try {
                                                // The connect call blocks here; on failure channel
                                                // stays null, the client is disconnected and no
                                                // reader thread starts.
                                                this.channel = SocketChannel.open(
                                                    InetSocketAddress(
                                                        this.host,
                                                        this.port
                                                    )
                                                ).apply {
                                                    // After connecting, the channel becomes non-blocking
                                                    // and is registered for reads on the client's
                                                    // selector.
                                                    configureBlocking(false)
                                                    register(
                                                        this@client.selector,
                                                        SelectionKey.OP_READ
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                this.channel = null
                                                this.disconnect()
                                            }

                                            if (this.channel != null) {
                                                // ReadLoop runs on its own thread and delivers
                                                // frames back through the listener set above.
                                                this.readerThread = thread(start = true) {
                                                    ReadLoop(this).invoke()
                                                }
                                            }
                                        }
                                    }

                                    // Auth goes through sendRequest, which lets req_auth through
                                    // while unauthenticated, and AuthResponseHandler receives the
                                    // reply.
                                    if (manager.running) {
                                        KNLogToTag("connection", "===> 커넥션 : sendAuth")
                                        currentType = manager.connectionType
                                        val certification = SimulNavigator.certification!!
                                        // Auth payload: token, trip id (empty if null), type byte,
                                        // car type byte, hipass byte, then weight, length, width
                                        // and height as ints, with -1 for any value that is not
                                        // set.
                                        val writer = ByteWriter().apply {
                                            certification.run {
                                                writeString(authToken)
                                                writeString(manager.transId ?: "")
                                                buffer.write(currentType.value.toByte().toInt())
                                                // Car type is sent shifted by one: value 0 goes as
                                                // 1, and -1 means no car options.
                                                buffer.write(
                                                    manager.carOptions?.carType?.value?.plus(
                                                        1
                                                    )?.toByte()?.toInt() ?: -1
                                                )
                                                buffer.write(
                                                    manager.carOptions?.useHipass?.let {
                                                        BoolConverter.toByte(it).toInt()
                                                    } ?: -1
                                                )
                                                writeInt(manager.carOptions?.carWeight ?: -1)
                                                writeInt(manager.carOptions?.carLength ?: -1)
                                                writeInt(manager.carOptions?.carWidth ?: -1)
                                                writeInt(manager.carOptions?.carHeight ?: -1)
                                            }
                                        }

                                        manager.sendRequest(
                                            SendRequest(
                                                4,
                                                "req_auth",
                                                "res_auth",
                                                writer.toByteArray()!!.encodeBase64String()
                                            ),
                                            AuthResponseHandler(
                                                manager
                                            )
                                        )
                                    }
                                }
                                // This step and the ones after it run on every successful gateway
                                // reply, whether or not a client was created.
                                SimulNavigator.sharedGpsManager()?.startLoggingWithTransId(manager.transId)
                                // Batch numbering restarts for each session.
                                manager.updateCount = 0
                                if (manager.delegate != null) {
                                    val newType = manager.connectionType
                                    val newTransId = manager.transId
                                    Handler(Looper.getMainLooper()).post {
                                        manager.notifyConnected(newType, newTransId)
                                    }
                                }
                            }
                        })
                    )
                }
            }
        }
    }

    /**
     * Runs on the caller's thread, unlike start: clears running, interrupts the timeout thread,
     * tears the session down and notifies the delegate if a trip was active. Listeners, queued
     * logs and pending requests are kept.
     */
    internal fun stop() {
        KNLogToTag("connection", "===> 커넥션 종료")
        running = false
        this@ConnectionManager.timeoutThread?.interrupt()
        this@ConnectionManager.timeoutThread = null
        authenticated = false
        KNLogToTag("connection", "===> 커넥션 : 연결해제")
        this@ConnectionManager.tcpClient?.disconnect()
        this@ConnectionManager.tcpClient = null
        this@ConnectionManager.sendLocationTask?.cancel()
        this@ConnectionManager.sendLocationTask = null
        this@ConnectionManager.timeoutTask?.cancel()
        this@ConnectionManager.timeoutTask = null
        if (this@ConnectionManager.transId != null) {
            SimulNavigator.sharedGpsManager()?.startLoggingWithTransId(null)

            if (this@ConnectionManager.delegate != null) {
                val oldType = this@ConnectionManager.connectionType
                val oldTransId = this@ConnectionManager.transId

                Handler(Looper.getMainLooper()).post {
                    this@ConnectionManager.notifyDisconnectedType(oldType, oldTransId)
                }
            }
        }

        // Clearing the trip stops didReceiveGpsData from recording until the next start.
        this@ConnectionManager.transId = null
    }

    /**
     * Called only through a main-looper post; the !! needs a non-null captured trip id, which both
     * callers check before capturing it.
     */
    private fun notifyDisconnectedType(aType: ConnectionType, aTransId: String?) {
        this.delegate?.disConnectedWithType(this, aType, aTransId!!)
    }

    /**
     * Posted to the main looper after a successful gateway reply, with the type and trip captured
     * at that moment.
     */
    private fun notifyConnected(aType: ConnectionType, aTransId: String?) {
        this.delegate?.connectionWithType(this, aType, aTransId!!)
    }

}
