/*
 * Records GPS and fused location fixes as binary records and posts them in one batch to the
 * gateway route-gps endpoint. begin registers this object as a location listener and opens a batch
 * for a transaction id. Each fix then arrives through didReceiveLocationData, and appendLocation
 * encodes it into its own ByteWriter and queues it in pendingLogs. sendLogs puts a header before
 * the queued records, base64-encodes the result into a JSON body and starts a POST whose reply
 * goes to UploadResponseHandler. transId, uploading, logCount and pendingLogs change only while
 * this object's monitor is held.
 */
package app.tallarel

import android.location.Location
import app.car3.GpsProvider
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.KNLogToTag
import app.car3.SimulNavigator
import app.download.RequestFactory
import app.download2.ByteWriter
import app.error2.ErrorDetails
import app.gps.GpsData
import app.gps.LocationDataListener
import app.http.HttpRequest
import app.json.encodeBase64String
import app.json.parseJsonObject
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class GpsUploader : LocationDataListener {
    private var transId: String? = null
    /**
     * Gate for appendLocation: fixes that arrive while it is false are dropped.
     */
    internal var uploading = false
    /**
     * Count of records queued since the last reset; it is written into the batch header and rises
     * with each add to pendingLogs under the same lock.
     */
    private var logCount: Int = 0
    /**
     * One ByteWriter per accepted fix; null until the first begin, and sendLogs then sends a
     * header with no records.
     */
    private var pendingLogs: CopyOnWriteArrayList<ByteWriter>? = null

    fun begin(aTransId: String) {
        synchronized(this) {
            KNLog("====>> before transId = $transId after transId = $aTransId ")

            // While uploading, a begin with the same id, or one made while transId is null, leaves
            // the batch untouched; only a different id closes the current batch.
            if (uploading) {
                if (transId != null && transId != aTransId) {
                    KNLog("====>> transId Changed!!!!")
                    // Flush first so the queued records go out under the old id; the synchronized
                    // block in sendLogs re-enters the monitor already held here.
                    sendLogs()
                    transId = aTransId
                    val date = Calendar.getInstance(Locale.getDefault())
                    logCount = 0
                    // sendLogs has already copied the old records into the request body, so the
                    // new list starts the new id's batch empty.
                    pendingLogs = CopyOnWriteArrayList()
                }
            } else {
                KNLog("====>> start gpsUploader")
                KNLogToTag("gpsUploader", "====> GPS 로깅 시작.")

                transId = aTransId
                val date = Calendar.getInstance(Locale.getDefault())
                logCount = 0
                pendingLogs = CopyOnWriteArrayList()
                uploading = true
                // If the shared manager is null, no updates are requested while uploading is
                // already true, so the batch stays empty unless appendLocation is called directly.
                val gpsManager = SimulNavigator.sharedGpsManager()
                gpsManager?.requestLocationUpdate(this)
            }
        }
    }

    override fun didReceiveLocationData(aGpsData: GpsData, aLocation: Location) {
        appendLocation(aGpsData, aLocation)
    }

    override fun didReceiveLocationDataFromMock(aLocation: Location) {

    }

    fun appendLocation(gpsData: GpsData, location: Location) {
        if (!uploading){
            return
        }
        // Only GPS and fused fixes are recorded; any other provider returns without queuing
        // anything.
        when(gpsData.provider){
            GpsProvider.KNGPSProvider_GPS, GpsProvider.KNGPSProvider_Fused->{
                // Record order: latitude, longitude, altitude, speed, angle, hdop, vdop, timestamp
                // in milliseconds, provider flag, car-interface flag.
                ByteWriter().run {
                    writeDouble(location.latitude)
                    writeDouble(location.longitude)
                    // toShort keeps only the low 16 bits of the integer value, so a value of 40000
                    // would be stored as -25536.
                    writeShort(gpsData.altitude.toShort())
                    writeShort(gpsData.speed.toShort())
                    writeShort(gpsData.angle.toShort())
                    writeShort(gpsData.hdop.toShort())
                    writeShort(gpsData.vdop.toShort())
                    writeLong(gpsData.timestamp.timeInMillis)
                    // Provider flag: 0 for GPS, 1 for fused.
                    writeByte((if (gpsData.provider == GpsProvider.KNGPSProvider_GPS) {
                        gpsData.pos
                        0
                    } else {
                        gpsData.pos

                        1
                    }).toByte())
                    writeByte((if (SimulNavigator.carInterface) {
                        1
                    } else {
                        0
                    }).toByte())
                    KNLogToTag("gpsUploader", gpsData.toString() + " , " + location)
                    // Inside run, this is the ByteWriter, so the lock is taken on the outer
                    // GpsUploader to share one monitor with begin and sendLogs.
                    synchronized(this@GpsUploader) {
                        pendingLogs?.add(this)
                        logCount++
                    }
                }
            }
            else->{
                return
            }
        }

    }

    /**
     * Body layout: version byte, transId, a fixed int, the record count, then each queued record
     * in arrival order. The queue and count are not cleared here; only begin with a new id resets
     * them, so two sendLogs calls in a row send the same records twice.
     */
    fun sendLogs() {
        synchronized(this) {
            val body = ByteWriter().run {
                val version = 0x0C
                writeByte(version.toByte())
                writeByteString(transId)
                writeInt(24051702)
                writeInt(logCount)
                // A null or empty queue still yields a header-only body.
                if (pendingLogs != null && !pendingLogs!!.isEmpty()) {
                    for (writer in pendingLogs!!) {
                        writeBytes(writer.toByteArray()!!)
                    }
                }
                KNLogToTag("gpsUploader", "===> GPS 로그 전송!")
                KNLogToTag(
                    "gpsUploader",
                    "====================================================================================="
                )
                KNLogToTag("gpsUploader", "=======> 로그 갯수 : $logCount")
                KNLogToTag(
                    "gpsUploader",
                    "-------------------------------------------------------------------------------------"
                )
                val json = JSONObject().apply {
                    // fmt_ver repeats the header's version byte as the number 12. If toByteArray
                    // returns null, JSONObject.put with a null value leaves log_data out.
                    put("fmt_ver", version)
                    put("log_data", toByteArray()?.let { it.encodeBase64String() })
                }
                val url = KNGetUrlForGWServer("api/v1/route-gps")
                // The request starts while the monitor is still held, and every upload reports to
                // the one shared handler Co.
                val req = RequestFactory.create(url, json,UploadResponseHandler.Co)
                HttpRequest.startPost(req)
            }
        }
    }

    class UploadResponseHandler : (Any?, Any?) -> Unit {
        /**
         * Only a reply with no error and a body whose JSON has a false or missing result is
         * logged; errors, bodies that do not parse, and accepted uploads produce no output.
         */
        override fun invoke(body: Any?, error: Any?) {
            val bytes = body as ByteArray?
            if ((error as ErrorDetails?) == null && bytes != null) {
                val json = bytes.parseJsonObject()
                // optBoolean defaults to false, so a reply without a result key counts as rejected
                // and is logged with an empty code.
                if (json != null && !json.optBoolean("result")) {
                    val errorCode = json.optString("error_code")
                    val errorMessage = json.optString("error_message", "")
                    KNLogToTag("gpsUploader", "GPS log upload rejected: code=$errorCode, message=$errorMessage")
                }
            }
        }
        companion object{
            /**
             * The handler keeps no state, so this one instance serves every upload.
             */
            val Co= UploadResponseHandler()
        }
    }


}
