/*
 * Records the serving LTE cell's identity, channel, signal and time as packed binary records while
 * registered as a cell-info listener, and sends them in one batch when the network is lost. Each
 * cell callback appends at most one record to logEntries and bumps logCount. onNetworkLost then
 * removes this listener from PhoneSignalMonitor, cancels the shared poll timer if no listener is
 * left, and calls uploadLogs. uploadLogs writes a header followed by every record, base64-encodes
 * the buffer and posts it inside a JSON body to the gateway's lte-cell endpoint.
 */
package app.lte

import android.telephony.CellInfo
import android.telephony.CellInfoLte
import app.car3.KNGetUrlForGWServer
import app.car3.KNLogToTag
import app.download.RequestFactory
import app.download2.ByteWriter
import app.error2.ErrorDetails
import app.http.HttpRequest
import app.json.encodeBase64String
import app.json.parseJsonObject
import app.telephony.CellInfoListener
import app.telephony.PhoneSignalMonitor
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

internal class LteLogUploader : CellInfoListener {

    /**
     * onNetworkLost acts only while this is true and clears it first, so a repeated loss event
     * does not unregister or upload a second time.
     */
    var running = false
    /**
     * Number of records appended so far; it goes into the batch header so the reader knows how
     * many fixed-order records follow.
     */
    var logCount = 0
    /**
     * Must be non-null before the first LTE callback arrives, because records are added through a
     * non-null assertion.
     */
    var logEntries: ArrayList<ByteWriter>? = null
    var drKey: String? = null
    /**
     * Must be set before uploadLogs runs; its millisecond value is written as the batch start time
     * and is read with a non-null assertion.
     */
    var startTime: Calendar? = null

    override fun onCellInfoChanged(aCellInfos: List<CellInfo>) {
    
        if (aCellInfos.isNotEmpty()) {
			// Only the first LTE cell with a valid pci in each callback is recorded, because the
			// loop breaks right after appending it.
			for (element in aCellInfos) {
            	if (element !is CellInfoLte) {
            	} else {
            		val cellInfo: CellInfoLte = element
            		val cellIdentity = cellInfo.cellIdentity
            		
            		// only physical cell ids 0..503 are valid
            		val pci = cellIdentity.pci.toShort()
            		// pci is truncated to a Short before the range test, so an unreported pci
            		// (Integer.MAX_VALUE) becomes -1 and is rejected here.
            		if (pci < 0 || pci >= 504) {
            		} else {
	            		val earfcn = cellIdentity.earfcn.toShort()
	
	            		// The record time is the moment of the callback, not a timestamp taken
	            		// from the cell info.
	            		val currentTime = Calendar.getInstance(Locale.getDefault()).timeInMillis
	            		val dbm = cellInfo.cellSignalStrength.dbm.toShort()
	            		val rssnr = cellInfo.cellSignalStrength.rssnr.toShort()
	
	            		// Record field order is pci, earfcn, time, dbm, rssnr; the reader depends
	            		// on this order.
	            		val writer = ByteWriter()
	            		writer.writeShort(pci)
	            		writer.writeShort(earfcn)
	            		writer.writeLong(currentTime)
	            		writer.writeShort(dbm)
	            		writer.writeShort(rssnr)
	
	            		logEntries!!.add(writer)
	            		logCount++
	
            			break
            		} //end if (pci < 0 || pci >= 504) {
            	}   // end if (element !is CellInfoLte) {
            } //end for (element in aCellInfos) {
        }
    }

    override fun onNetworkLost() {
        if (running) {
            KNLogToTag("lteUploader", "====> LTE 로깅 종료.")
            running = false

            // The poll timer is shared by all listeners, so it is cancelled only when this removal
            // leaves the list empty.
            PhoneSignalMonitor.synchronizedListeners(this) { list ->
                list.remove(this)
                if (list.isEmpty()) {
                    PhoneSignalMonitor.pollTimer?.run {
                        cancel()
                        PhoneSignalMonitor.pollTimer = null
                    }
                }
            }

            this.uploadLogs()
        }
    }

    private fun uploadLogs() {
        val currentTime = Calendar.getInstance(Locale.getDefault())
        val oprName = PhoneSignalMonitor.networkOperator

        // Header order: a zero byte, drKey, operator name ("-1" when the operator is null), a
        // fixed int, start time, end time, record count.
        val writer = ByteWriter()
        writer.writeByte(0.toByte())
        writer.writeByteString(this.drKey)

        val finalOprName = oprName ?: "-1"
        writer.writeByteString(finalOprName)

        writer.writeInt(24051702)
        writer.writeLong(startTime!!.timeInMillis)
        writer.writeLong(currentTime.timeInMillis)
        writer.writeInt(logCount)

        // Records are concatenated in arrival order with no separators; the count in the header is
        // what delimits them.
        logEntries?.takeIf { it.isNotEmpty() }?.forEach { entry ->
            val bytes = entry.toByteArray()!!
            writer.writeBytes(bytes)
        }

        KNLogToTag("lteUploader", "===> LTE 로그 전송!")
        KNLogToTag("lteUploader", "=====================================================================================")
        KNLogToTag("lteUploader", "=======> 로그 갯수 : $logCount")
        KNLogToTag("lteUploader", "-------------------------------------------------------------------------------------")

        val json = JSONObject().apply {
            put("fmt_ver", 0)
            put("log_data", writer.toByteArray()?.encodeBase64String())
        }

        HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v1/lte-cell"), json, LogSendCallback.instance))
    }

    /**
     * Only a parsed response whose result flag is false is acted on, by logging its code and
     * message; network errors and unparseable bodies pass silently.
     */
    private class LogSendCallback : Function2<ByteArray?, ErrorDetails?, Unit> {

    	companion object {
    		val instance = LogSendCallback()
    	}
    	
        private fun handleLocationLogSendResult(error: ErrorDetails?, data: ByteArray?) {
            if (error == null && data != null) {
                val json = data.parseJsonObject()
                if (json != null && !json.optBoolean("result")) {
                    val errorCode = json.optString("error_code")
                    val errorMessage = json.optString("error_message", "")
                    KNLogToTag("lteUploader", "LTE log upload rejected: code=$errorCode, message=$errorMessage")
                }
            }
        }

        override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
            handleLocationLogSendResult(p2, p1)
        }
    }
}
