/*
 * Uploads trip log files to a signed storage URL once the gateway session has both a drive id and
 * a transaction id. Calls made before both ids exist are queued as closures, and disposeRequest
 * replays them later. Each upload patches the file's trailing JSON bytes, asks the gateway for a
 * signed URL, then sends the file as multipart and deletes it on success. Failures are logged and
 * sent through reportAbnormal, which also updates the SDK's trip report counters.
 */
package app.geo3

import android.annotation.SuppressLint
import api.gateway.AuthSession
import app.config2.AbnormalDetectReportRequest
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import qz.LocationSdk
import qz.Logger2

class LogUploader(private val kmLocationGatewayManager: AuthSession) {

    // Uploads deferred until the drive and transaction ids are known
    private val pendingRequests = ConcurrentLinkedQueue<() -> Unit>()

    /**
     * Runs the queue only when both ids are non-empty. Replayed calls then pass the id guard in
     * logUploadRequest and go on to upload instead of queueing again.
     */
    fun disposeRequest() {
        if (kmLocationGatewayManager.getDriveId() == "" || kmLocationGatewayManager.getTransId() == "") {
            return
        }

        pendingRequests.forEach { runnable -> runnable.invoke() }
        pendingRequests.clear()
    }

    @SuppressLint("CheckResult")
    fun logUploadRequest(logData: LogData) {

        try {
            if (kmLocationGatewayManager.getDriveId() == "" || kmLocationGatewayManager.getTransId() == "") {
                // Deferred: the closure captures logData, and nothing else happens until
                // disposeRequest runs it.
                pendingRequests.add { logUploadRequest(logData) }
                return
            }
            val filePath: List<String> = logData.file.absolutePath.split(*charArrayOf())
            val tripId: Long = filePath[1].toLong()
            val file: File = File(logData.file.absolutePath)

            // The success path deletes the file, so a missing file is logged as already uploaded
            // and skipped.
            if (!file.exists()) {
                Logger2.printInfo("", "already uploaded : " + logData.file.absolutePath)
                return
            }

            var uploadedFileName = ""
            if (logData.file.absolutePath.contains(".json")) {
                uploadedFileName = logData.file.absolutePath
                    .split(*charArrayOf())
                    .last()
                    .split(*charArrayOf())
                    .last()
            }
            var rdmAccessFile = RandomAccessFile(logData.file, "")
            // A .txt file takes its upload name from the first space-separated token of its first
            // line. For example, a first line of "abc 123" gives "abc.txt". This branch runs after
            // the .json branch, so it replaces that name if both match.
            if (logData.file.absolutePath.contains(".txt")) {
                val firstLine = rdmAccessFile.readLine()
                    .split(" ").first()
                uploadedFileName = "$firstLine.txt"
            }
            // Close the JSON array at the end of the file before uploading
            if (logData.remainFlag) {
                // Reads the second-to-last byte. If it is '[', the last byte becomes ']', turning
                // an empty open array into "[]". If it is ',', that comma itself becomes ']' and
                // the last byte is kept. Any other byte leaves the file unchanged.
                rdmAccessFile.seek(logData.file.length() - 2)
                when ((rdmAccessFile.readByte().toInt()).toChar()) {
                    '[' -> {
                        rdmAccessFile.seek(logData.file.length() - 1)
                        rdmAccessFile.writeByte(']'.toInt())
                    }
                    ',' -> {
                        rdmAccessFile.seek(logData.file.length() - 2)
                        rdmAccessFile.write((']').toInt())
                    }
                }
            } else {
                // Blank out a trailing comma
                rdmAccessFile.seek(logData.file.length() - 3)
                // Checks the byte three from the end and overwrites a comma with a space, so the
                // file length stays the same.
                if ((rdmAccessFile.readByte().toInt()).toChar() == ',') {
                    rdmAccessFile.seek(logData.file.length() - 3)
                    rdmAccessFile.writeByte(' '.toInt())
                }
            }

            // The start time sent is tripId, taken from the path. If the provider or service is
            // null, the chain is null, nothing is sent, and the file is kept.
            val signedTenthUrl = kmLocationGatewayManager.gatewayApiProvider?.apiService?.getSignedTenthURL(
                userId = kmLocationGatewayManager.getUserId(),
                transId = logData.transId,
                fileName = uploadedFileName,
                startTime = tripId,
                appId = LocationSdk.DEVICE_INFO.appId,
                telecomCode = LocationSdk.DEVICE_INFO.telecomCode
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(Schedulers.computation())

            signedTenthUrl?.subscribe(
                {
                    // Only a 200 leads to the upload. A 403 is logged only, and any other code is
                    // logged and also reported as LOG_UPLOAD_ERROR.
                    if (it.code() == 200) {
                        val multiPartType = MultipartBody.Part.createFormData(
                            "type",
                            "",
                            RequestBody.create("application/text".toMediaTypeOrNull(), "file")
                        )
                        val requestFile = RequestBody.create(
                            "application/octet-stream".toMediaTypeOrNull(),
                            logData.file
                        )
                        val multiPartFile = MultipartBody.Part.createFormData(
                            "file"
                            , uploadedFileName
                            , requestFile
                        )
                        kmLocationGatewayManager.gatewayApiProvider?.apiService?.logUploadTenthURL(
                            url = it.body()?.signedUrl!!,
                            type = multiPartType,
                            file = multiPartFile
                        )
                            ?.subscribeOn(Schedulers.io())
                            ?.subscribe({ uploadResponse ->
                                if (uploadResponse.code() == 200) {
                                    Logger2.printInfo("", "upload success " + it.body()?.signedUrl)
                                    // The file is deleted only after the upload returns 200, so
                                    // any failed upload leaves it in place for a later call.
                                    logData.file.delete()
                                } else if (uploadResponse.code() == 401) {
                                    // A 401 invalidates the auth token and keeps the file.
                                    kmLocationGatewayManager.invalidAuthToken()

                                }

                            }, { })
                    } else if (it.code() == 403) {
                        Logger2.printInfo("", "configuration fail")
                    } else {
                        Logger2.printInfo("", "wrong response " + it.code())
                        reportAbnormal(TripMonitor.LOG_UPLOAD_ERROR, "wrong response " + it.code())
                    }

                },
                { }
            )
        } catch (e: OutOfMemoryError) {
            Logger2.printError("", "File is too large, file will be removed!")
            reportAbnormal(
                TripMonitor.LOG_UPLOAD_ERROR,
                "File is too large, file will be removed!"
            )
        } catch (e: Exception) {
            Logger2.printError("", e.stackTraceToString())
            reportAbnormal(TripMonitor.LOG_UPLOAD_ERROR, e.message.toString())
        }
    }

    private fun reportAbnormal(type: Int?, status: String?) {
        // Nothing is reported when abnormal detection is disabled in the config or when type is
        // null.
        if (!LocationSdk.config.functionEnable.abnormalDetect) return
        type?.let {
            val body = AbnormalDetectReportRequest(
                transId = kmLocationGatewayManager.getTransId(),
                driveId = kmLocationGatewayManager.getDriveId(),
                userId = kmLocationGatewayManager.getUserId(),
                eventType = type,
                startTime = System.currentTimeMillis(),
                configVersion = LocationSdk.config.version,
                deviceInfo = LocationSdk.DEVICE_INFO
            )

            status?.let {
                // The reason field is set only when a status string is given.
                body.reason = it
            }
            Logger2.printInfo("", body.toString())

            LocationSdk.tripReportRequest?.let {
                // The JSON length of the body is added to the trip's upload size before sending,
                // whether or not the request later succeeds.
                it.tripUploadDataSize += Gson().toJson(body).length
            }

            kmLocationGatewayManager.gatewayApiProvider?.apiService?.reportAbnormalDetect(body)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(Schedulers.io())
                ?.subscribe(
                    {
                        // A 401 response invalidates the auth token.
                        if (it.code() == 401) kmLocationGatewayManager.invalidAuthToken()
                    },
                    {
                        LocationSdk.tripReportRequest?.let {
                            // A transport error, as opposed to an HTTP error code, increments the
                            // trip report's network-failure count.
                            it.abnoNetworkFailure += 1
                        }
                    }
                )
        }
    }

    /**
     * When remainFlag is true, logUploadRequest closes the JSON array at the end of the file. When
     * it is false (the default), it only blanks a trailing comma.
     */
    data class LogData(
        val transId: String,
        val file: File,
        val remainFlag: Boolean = false
    )
}
