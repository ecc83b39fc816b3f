/*
 * Runs one cell-based positioning session: while running, each LTE cell snapshot and each GPS fix
 * is posted to the gateway tagged with transId and drKey. Positions that come back for cell posts
 * are converted into GpsData and handed to the delegate. start adds the instance to
 * PhoneSignalMonitor's listener list, creating the shared one-second poll timer if none exists,
 * and subscribes to location updates. stopPositioning undoes both and posts a debug record with
 * the finish reason. Network and server failures are counted separately, and once either count
 * passes four the session stops.
 */
package app.lte

import android.location.Location
import android.telephony.CellInfo
import android.telephony.CellInfoLte
import app.car3.GpsProvider
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.KNLogToTag
import app.car3.SimulNavigator
import app.download.RequestFactory
import app.error2.ErrorDetails
import app.geom.DoublePoint
import app.geom.IntPoint
import app.gps.CoordinateConverter
import app.gps.GpsData
import app.gps.LocationDataListener
import app.http.HttpRequest
import app.json.parseJsonObject
import app.mapmatch.MapMatchingResult2
import app.route9.Route
import app.telephony.CellInfoListener
import app.telephony.PhoneSignalMonitor
import electro.positioning.LtePositioningFinishState
import electro.positioning.LtePositioningListener
import guidance.RouteGuidanceController
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import org.json.JSONArray
import org.json.JSONObject

internal class LtePositioning : CellInfoListener, LocationDataListener {

    /**
     * Guards start and stopPositioning, so each takes effect at most once per session.
     */
    var running = false
    /**
     * Receives converted positions; stopPositioning clears it, so responses arriving after a stop
     * are not delivered.
     */
    private var delegate: LtePositioningListener? = null
    /**
     * transId and drKey are read with non-null assertions when building cell and GPS requests, so
     * start must run before those callbacks arrive.
     */
    private var transId: String? = null
    private var drKey: String? = null
    /**
     * Link of the latest map-matched position; it is reported only in the debug record.
     */
    private var linkId = 0L
    /**
     * Last position handed to the delegate; the debug record reports it as the final location.
     */
    var lastPosition = IntPoint()
    /**
     * Network failures since the last cell post that got any response.
     */
    private var networkErrorCount = 0
    /**
     * Server-side failures since the last complete position.
     */
    private var serverErrorCount = 0

    fun start(aTransId: String, aDrKey: String, delegate: RouteGuidanceController) {
        // A second start while running is ignored and keeps the first session's transId and drKey.
        if (running) return

        KNLogToTag("ltePositioning", "====> LTE Positioning 시작.")

        transId = aTransId
        drKey = aDrKey
        running = true
        // Counters are reset so a new session does not inherit failures from the previous one.
        networkErrorCount = 0
        serverErrorCount = 0

        this.delegate = delegate

        // Locking the monitor makes the duplicate check, the add and the timer creation one step,
        // so concurrent starts cannot register twice or create two timers.
        synchronized(PhoneSignalMonitor) {
            val list = PhoneSignalMonitor.listeners
            if (!(list.contains(this))) {
                list.add(this)
                if (PhoneSignalMonitor.pollTimer == null) {
                    // A non-daemon timer whose first poll runs at once and then every 1000 ms; a
                    // single timer serves every registered listener.
                    val timer = Timer(false)
                    timer.schedule(PhoneSignalMonitor.PollTask(), 0L, 1000L)
                    PhoneSignalMonitor.pollTimer = timer
                }
            }
        }

        val simulNavigator = SimulNavigator.sharedGpsManager()
        // GPS fixes reach didReceiveLocationData only when a shared manager exists; otherwise only
        // cell data is sent.
        if (simulNavigator != null) simulNavigator.requestLocationUpdate(this)
    }

	fun stopPositioning(reason: LtePositioningFinishState) {
        // Stopping twice is a no-op, so the threshold paths that keep calling this send only one
        // debug record.
        if (!running) return

		KNLogToTag("ltePositioning", "====> LTE Positioning 종료.")

        running = false
        // The delegate is cleared before anything else, so a position response racing with the
        // stop finds no delegate.
        delegate = null

        synchronized(PhoneSignalMonitor) {
            val list = PhoneSignalMonitor.listeners
			list.remove(this)
	        // The timer is cancelled only when no other listener remains registered.
	        if (list.isEmpty()) {
	            val timer: Timer? = PhoneSignalMonitor.pollTimer
	            if (timer != null) {
	                timer.cancel()
	                PhoneSignalMonitor.pollTimer = null
	            }
	        }
        }

        val simulNavigator = SimulNavigator.sharedGpsManager()
        if (simulNavigator != null) simulNavigator.stopLocationUpdate(this)
        // Sent last, after unregistering, with transId still set from start.
        sendDebugLog(reason)
    }

    override fun onCellInfoChanged(aCellInfos: List<CellInfo>) {
        // Unlike the log uploader, every valid LTE cell in the snapshot is collected, not just the
        // first.
        var array = JSONArray()

        if (aCellInfos.isNotEmpty()) {
            for (element in aCellInfos) {
            	if (element !is CellInfoLte) {
            	} else {
            		val cellInfo: CellInfoLte = element
            		val cellIdentity = cellInfo.cellIdentity
            		
            		// only physical cell ids 0..503 are valid
            		val pci = cellIdentity.pci.toShort()
            		// As with any Short truncation, an unreported pci (Integer.MAX_VALUE) becomes
            		// -1 and the cell is dropped.
            		if (pci < 0 || pci >= 504) {
            		} else {
	            		val earfcn = cellIdentity.earfcn
	            		// A cell without a reported channel number is skipped.
	            		if (earfcn == CellInfo.UNAVAILABLE) continue
	            		// A negative channel number discards every cell gathered so far and ends
	            		// the loop, so this snapshot posts nothing; for example, a valid cell
	            		// followed by one with earfcn -5 sends no request.
	            		if (earfcn < 0) {
	            			array = JSONArray()
	            			break
	            		}
	
	            		val dbm = cellInfo.cellSignalStrength.dbm.toShort()
	            		val rssnr = cellInfo.cellSignalStrength.rssnr.toShort()
	            		val ci = cellInfo.cellIdentity.ci
	            		val oprName = PhoneSignalMonitor.networkOperator
	
	            		val json = JSONObject()
	            		json.put("dbm", dbm)
	            		json.put("ci", ci)
	            		json.put("earfcn", earfcn)
	            		// kci is always sent as -1.
	            		json.put("kci", -1)
	            		// A null or empty operator name is sent as JSON null rather than an empty
	            		// string.
	            		json.put("network_operator", (oprName?.takeIf { it.isNotEmpty() } ?: JSONObject.NULL))
	            		json.put("pci", pci)
	            		json.put("rssnr", rssnr)
	            		array.put(json)
            		} //end if (pci < 0 || pci >= 504) {
            	}   // end if (element !is CellInfoLte) {
            } //end for (element in aCellInfos) {
        } //end if (aCellInfos.isNotEmpty()) {

        // A request is posted only when at least one cell survived the filters.
        if (array.length() > 0) {
            // Shares the instance lock with the GPS and debug posts while the request body is
            // built and sent.
            synchronized(this) {
                val json2 = JSONObject()
                json2.put("ltes", array)
                json2.put("ms_time", Calendar.getInstance(Locale.getDefault()).timeInMillis)
                json2.put("trans_id", transId!!)
                json2.put("drkey", drKey!!)
				KNLog("==> JSONDic : \n\n$json2")

                // A new callback is created for each request and captures this instance so it can
                // update the counters.
                class LtesSendCallback : Function2<ByteArray?, ErrorDetails?, Unit> {
                    private fun handleLtesSendResult(error: ErrorDetails?, data: ByteArray?) {
                        // A transport error adds one network failure. Any response resets that
                        // count to zero. An unparseable body or a false result adds one server
                        // failure, and a true result is passed on to handlePositionResponse.
                        if (error != null) {
                            LtePositioning.setNetworkErrorCount(this@LtePositioning, LtePositioning.getNetworkErrorCount(this@LtePositioning) + 1)
						} else {
                            LtePositioning.setNetworkErrorCount(this@LtePositioning, 0)
                            val json = if (data != null) data.parseJsonObject() else null
                            if (json == null) {
                                LtePositioning.setServerErrorCount(this@LtePositioning, LtePositioning.getServerErrorCount(this@LtePositioning) + 1)
                            } else {
                                val result = json.optBoolean("result")
                                if (result) {
									KNLog("LTE Positioning Send Complete!!!")
                                    LtePositioning.handlePositionResponse(this@LtePositioning, json)
                                } else {
                                    LtePositioning.setServerErrorCount(this@LtePositioning, LtePositioning.getServerErrorCount(this@LtePositioning) + 1)
                                    val errorCode = json.optString("error_code")
                                    val errorMessage = json.optString("error_message", "")
									KNLog("LTE Positioning Send Server Error : $errorCode, $errorMessage")
                                }
                            }
                        }
                    }

                    override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
                        handleLtesSendResult(p2, p1)
                    }
                }
				
                HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v1/fin/ltes"), json2, LtesSendCallback()))
            }
        }
    }

    override fun onNetworkLost() {
		// Losing the network ends the session with the CL002 reason.
		stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL002)
    }

    /**
     * Each fix is posted unchanged except for defaults: absent or NaN values become accuracy 0,
     * altitude -1000, angle 0, speed 0, speed_accuracy -1 and vertical_accuracy -1. x and y come
     * from aGpsData.pos truncated to Int. Responses to these posts never touch the error counters.
     */
    override fun didReceiveLocationData(aGpsData: GpsData, aLocation: Location) {
        synchronized(this) {
            val json = JSONObject()
            json.put("accuracy", if (aLocation.hasAccuracy() && !aLocation.accuracy.isNaN()) aLocation.accuracy else 0)
            json.put("altitude", if (aLocation.hasAltitude() && !aLocation.altitude.isNaN()) aLocation.altitude else -1000)
            json.put("angle", if (aLocation.hasBearing() && !aLocation.bearing.isNaN()) aLocation.bearing else 0)
            json.put("gps_time", aLocation.time)
            json.put("ms_time", Calendar.getInstance(Locale.getDefault()).timeInMillis)
            json.put("provider", aLocation.provider)
            json.put("speed", if (aLocation.hasSpeed() && !aLocation.speed.isNaN()) aLocation.speed else 0)
            json.put("speed_accuracy", if (aLocation.hasSpeedAccuracy() && !aLocation.speedAccuracyMetersPerSecond.isNaN()) aLocation.speedAccuracyMetersPerSecond else -1)
            json.put("vertical_accuracy", if (aLocation.hasVerticalAccuracy() && !aLocation.verticalAccuracyMeters.isNaN()) aLocation.verticalAccuracyMeters else -1)
            json.put("x", aGpsData.pos.x.toInt())
            json.put("y", aGpsData.pos.y.toInt())
            json.put("trans_id", transId!!)
            json.put("drkey", drKey!!)

			KNLog("==> JSONDic : \n\n$json")
            HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v1/fin/gps"), json, GpsSendCallback.instance))
        }
    }

	override fun didReceiveLocationDataFromMock(aLocation: Location) {
	}
		
    /**
     * Replaces drKey with the route's drkey, so later cell and GPS posts carry it; linkId becomes
     * 0 when the route has no link at the matched index.
     */
    fun updateLinkInfo(aRoute: Route, aMapMatching: MapMatchingResult2) {
        val link = aRoute.linkWithIdx(aMapMatching.getLinkIdx())
        linkId = link?.linkId ?: 0L
        drKey = aRoute.drkey
    }

     /**
      * Reports why the session ended, together with the last delivered position and link.
      */
     private fun sendDebugLog(reason: LtePositioningFinishState) {
        synchronized(this) {
            val json = JSONObject()
            json.put("code", reason.code)
            json.put("link_id", linkId)
            json.put("message", reason.msg)
            json.put("trans_id", transId)
            json.put("x", lastPosition.x)
            json.put("y", lastPosition.y)
			KNLog("==> JSONDic : \n\n$json")
            HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v1/fin/debug"), json, DebugSendCallback.instance))
        }
    }

    companion object {
        /**
         * Stops with CL003 once the count exceeds four (the fifth failure in a row), then still
         * stores the count; the next start resets it.
         */
        private fun setNetworkErrorCount(ltePositioning: LtePositioning, count: Int) {
            if (count > 4) {
                ltePositioning.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL003)
            }
            ltePositioning.networkErrorCount = count
        }

        private fun getNetworkErrorCount(ltePositioning: LtePositioning): Int {
            return ltePositioning.networkErrorCount
        }

        /**
         * Same threshold as the network count, but ends the session with CL001.
         */
        private fun setServerErrorCount(ltePositioning: LtePositioning, count: Int) {
            if (count > 4) {
                ltePositioning.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL001)
            }
            ltePositioning.serverErrorCount = count
        }

        private fun getServerErrorCount(ltePositioning: LtePositioning): Int {
            return ltePositioning.serverErrorCount
        }

        private fun finishPositioning(ltePositioning: LtePositioning) {
            ltePositioning.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL000)
        }

        /**
         * A response without a position object counts as a server failure. Otherwise the position
         * is converted into GpsData for the delegate and the server count is reset.
         */
        private fun handlePositionResponse(ltePositioning: LtePositioning, json: JSONObject) {
            val result = json.optJSONObject("position")
            if (result == null) {
                val count = ltePositioning.serverErrorCount + 1
                if (count > 4) {
                    ltePositioning.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL001)
                }
                ltePositioning.serverErrorCount = count
                return
            }

            val x = result.optInt("x", -1).toDouble()
            val y = result.optInt("y", -1).toDouble()
            val lat = result.optDouble("lat")
            val lng = result.optDouble("lng")
            val msTime = result.optLong("ms_time", -1)
            val accuracy = result.optInt("accuracy", -1)
            val altitude = result.optInt("altitude", -1)
            val angle = result.optInt("angle", -1)
            val speed = result.optInt("speed", -1)
			
            // org.json's isNull is also true for a missing key, so any absent or null field counts
            // as a server failure, and the opt defaults read above never reach the delegate.
            if (result.isNull("x") || result.isNull("y") || result.isNull("lat") || result.isNull("lng") || result.isNull("ms_time") || result.isNull("accuracy") || result.isNull("altitude") || result.isNull("angle") || result.isNull("speed")) {
                val count2 = ltePositioning.serverErrorCount + 1
                if (count2 > 4) {
                    ltePositioning.stopPositioning(LtePositioningFinishState.KNLTEPositioningFinishState_CL001)
                }
                ltePositioning.serverErrorCount = count2
                return
            }

            // prefer the converted WGS84 position, fall back to the server's KATEC x/y
            val convertedPoint: DoublePoint? = CoordinateConverter.WGS84ToKATEC(lng, lat)
            // The converter takes longitude first; its result is used only when it is non-null and
            // valid KATEC, otherwise the server's own x/y are used.
            val validCheck = convertedPoint != null && CoordinateConverter.IsValidKATEC(convertedPoint)
            val finalX = if (validCheck) convertedPoint!!.x else x
            val finalY = if (validCheck) convertedPoint!!.y else y

            // The position timestamp is the server's ms_time, not the time of arrival.
            var c = Calendar.getInstance(Locale.getDefault())
            c.setTimeInMillis(msTime)

            val delegate = ltePositioning.delegate
            if (delegate != null) {
                val gpsData = GpsData()
                
                // lastPosition is updated only when a delegate is present to receive the position.
                ltePositioning.lastPosition = IntPoint(finalX.toInt(), finalY.toInt())

                gpsData.provider = GpsProvider.KNGPSProvider_FIN
                gpsData.valid = true
                gpsData.pos = DoublePoint(finalX, finalY)

                gpsData.altitude = altitude
                // The single server accuracy value fills both hdop and vdop.
                gpsData.hdop = accuracy
                gpsData.vdop = accuracy
                gpsData.timestamp = c
                gpsData.angle = angle
                gpsData.speed = speed
                gpsData.posTrust = true
                gpsData.speedTrust = true
                gpsData.angleTrust = true
                gpsData.isOrigin = true

                delegate.didReceiveLteData(gpsData)
            }

            // Reset even when no delegate was present, since the server response itself was
            // complete.
            ltePositioning.serverErrorCount = 0
        }
    }

    /**
     * Shared instance for debug posts; the outcome is only logged, and an unparseable body is
     * ignored.
     */
    private class DebugSendCallback : Function2<ByteArray?, ErrorDetails?, Unit> {

    	companion object {
    		val instance = DebugSendCallback()
    	}

        private fun handleDebugSendResult(error: ErrorDetails?, data: ByteArray?) {
            if (error != null) {
                KNLog("KN_GW_URL_FIN_DEBUG Send Network Error")
                return
            } else if (data != null) {
                val json = data.parseJsonObject()
                if (json == null) {
                } else if (json.optBoolean("result")) {
                    KNLog("KN_GW_URL_FIN_DEBUG Send Complete!!!")
                } else {
                    val errorCode = json.optString("error_code")
                    val errorMessage = json.optString("error_message", "")
                    KNLog("KN_GW_URL_FIN_DEBUG Server Error : $errorCode, $errorMessage")
                }
            }
        }

        override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
            handleDebugSendResult(p2, p1)
        }
    }
	
    /**
     * Shared instance for GPS posts; the outcome is only logged and never changes the session's
     * error counts.
     */
    private class GpsSendCallback : Function2<ByteArray?, ErrorDetails?, Unit> {

    	companion object {
    		val instance = GpsSendCallback()
    	}
    	
        private fun handleGpsSendResult(error: ErrorDetails?, data: ByteArray?) {
            if (error != null) {
                KNLog("KN_GW_URL_FIN_GPS Network Error")
                return
            } else if (data != null) {
                val json = data.parseJsonObject()
                if (json == null) {
                } else if (json.optBoolean("result")) {
                    KNLog("KN_GW_URL_FIN_GPS Send Complete!!!")
                } else {
                    val errorCode = json.optString("error_code")
                    val errorMessage = json.optString("error_message", "")
                    KNLog("KN_GW_URL_FIN_GPS Send Server Error : $errorCode, $errorMessage")
                }
            }
        }

        override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
            handleGpsSendResult(p2, p1)
        }
    }
}
