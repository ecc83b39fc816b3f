/*
 * Gives DataStore callers one object that passes every call on to MapRepository.requestSender, and
 * adds two HTTP helpers that sit beside that store. When requestSender is null, the forwarded
 * calls do nothing and the queries return fallback values. downloadWithRedirect fetches one file,
 * checks it against an expected MD5 and retries itself on a mismatch. fetchFileList turns a JSON
 * array listing into CachedFile entries.
 */
package app.tracking.dispatch

import app.download.DownloadRequestFactory
import app.download.RequestFactory
import app.download2.DownloadInfo
import app.download2.ErrorForwarder
import app.download2.NetworkClientInfo
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.DownloadStateListener
import app.http.HttpRequest
import app.http.RequestType
import app.json.md5Hex
import app.json.parseJsonArray
import app.listener2.DataStore
import app.map4.CachedFile
import app.map4.MapRepository
import app.transfer.DownloadProgress
import java.io.File
import java.io.Serializable

class DelegatingDownloadManager : DataStore {
    override fun setListener(listener: ((ErrorDetails?) -> Unit)?) {
        MapRepository.requestSender?.setListener(listener)
    }

    override fun enqueue(id: Int, downloadStateListener: DownloadStateListener, delayMillis: Long, force: Boolean) {
        MapRepository.requestSender?.enqueue(id, downloadStateListener, delayMillis, force)
    }

    override fun setStateListener(listener: ((ErrorDetails?) -> Unit)?) {
        MapRepository.requestSender?.setStateListener(listener)
    }

    override fun flush() {
        MapRepository.requestSender?.flush()
    }

    override fun isReady(): Boolean {
        // With no requestSender the store reports not ready, so callers see false and not null.
        return MapRepository.requestSender?.isReady() ?: false
    }


    override fun readCache(tableName: String): HashMap<Int, HashMap<String, Serializable>>? {
        // Returns null both when the sender is missing and when the sender itself yields null;
        // callers cannot tell these apart.
        return MapRepository.requestSender?.readCache(tableName)
    }

    override fun getTimestamp(id: Int): Long {
        // A missing sender gives 0 as the timestamp.
        return MapRepository.requestSender?.getTimestamp(id) ?: 0L
    }

    override fun registerCallback(id: Int, listener: ((ErrorDetails?) -> Unit)?) {
        MapRepository.requestSender?.registerCallback(id, listener)
    }

    override fun updateRecord(tableName: String, id: Int, value: Int) {
        MapRepository.requestSender?.updateRecord(tableName, id, value)
    }

    override fun putRecord(tableName: String, id: Int, dic: Map<*, *>, errorForwarder: ErrorForwarder?) {
        MapRepository.requestSender?.putRecord(tableName, id, dic, errorForwarder)
    }

    override fun remove(id: Int) {
        MapRepository.requestSender?.remove(id)
    }

    /**
     * Reports through callback, not through its return value: a C000 error for an empty name, a
     * C201 error for a failed or repeatedly corrupt download, or a progress at 100 percent
     * carrying the data as a CachedFile. It returns null only for an empty name.
     */
    fun downloadWithRedirect(
        id: Int,
        url: String,
        info: DownloadInfo,
        retryCount: Int,
        callback: ((ErrorDetails?, DownloadProgress?) -> Unit)?
    ): NetworkClientInfo? {
        val downloadPath: String
        val saveName: String
        // info.name must have at least three "/"-separated segments, or the index arithmetic below
        // goes out of range; for "a/b/c/d.bin", downloadPath is "b" + separator + "c" and saveName
        // is separator + "d.bin".
        if (info.name.isNotEmpty()) {
            // The last two directories form the download path, the last segment the file name
            val tempArray = info.name.split("/".toRegex())
            downloadPath = tempArray[tempArray.size - 3] + File.separator + tempArray[tempArray.size - 2]
            saveName = File.separator + tempArray[tempArray.size - 1]
        } else {
            downloadPath = ""
            // "empty" works as a sentinel: saveName from the other branch always starts with
            // File.separator, so it can never equal this value.
            saveName = "empty"
            val progress = DownloadProgress(info.name, id, -1f,
                null, 0, url, null)
            callback?.invoke(ErrorDetails("C000", "File path가 비어있습니다."), progress)
        }

        if (!saveName.equals("empty", ignoreCase = true)) {
            val progress = DownloadProgress(saveName, id, -1f,
                null, 0, url, null)
            // The progress object is created once and shared: on success the callback fills it
            // with percent, size and data before passing it on.
            val client = DownloadRequestFactory.createRequest<ByteArray?, ErrorDetails?>(info.url, info.name,
                RequestType.KNHttpRequestType_Packet,
                { data, error ->
                    if (error != null) {
                        // Transport errors are reported under C201 with a progress built from
                        // info.path and a null url, without retrying.
                        val corrupted = DownloadProgress(info.path, id, -1f,
                            null, 0, null, null)
                        callback?.invoke(ErrorFactory.errorWithCode("C201", "File not Found on Redirection position"), corrupted)
                    } else {
                        // If data is null, md5Hex gives null and the comparison takes the mismatch
                        // branch unless info.md5 is also null.
                        if (info.md5 == data?.md5Hex()) {
                            progress.percent = 100f
                            progress.totalSize = data!!.size.toLong()
                            progress.compressData = CachedFile(saveName, downloadPath, data, info.length, info.md5, id)
                            callback?.invoke(null, progress)
                        } else {
                            val corrupted = DownloadProgress(info.path, id, -1f,
                                null, 0, url, null)
                            // Checksum mismatch: retry up to three times before reporting an error
                            if (retryCount < 3) {
                                // The recursive call starts a fresh request, and the
                                // NetworkClientInfo it returns is dropped. Starting from
                                // retryCount 0, this allows up to four attempts in total.
                                downloadWithRedirect(id, url, info, retryCount +1, callback)
                            } else {
                                callback?.invoke(ErrorFactory.errorWithCode("C201", "File not Found on Redirection position"), corrupted)
                            }
                        }
                    }
                }, callback, progress)
            // The request is started right away; the returned pair holds the client and whatever
            // startRequest gives back.
            return NetworkClientInfo(client, HttpRequest.startRequest(request = client, method = "GET"))
        }
        return null
    }


        /**
         * Lists the files under baseUrl + path and calls back with either an error or the full
         * list, never both.
         */
        fun fetchFileList(
            type: Int,
            baseUrl: String,
            path: String,
            callback: ((ErrorDetails?, ArrayList<CachedFile>?) -> Unit)?
        ) {
            val url = baseUrl + path
            HttpRequest.startRequest(
                request = RequestFactory.create(url, null, callback = { data, error ->
                    if (error != null) {
                        callback?.invoke(error, null)
                    } else {
                        val dic = data?.parseJsonArray()
                        if (dic != null) {
                            val arr = ArrayList<CachedFile>()
                            for (i in 0..<dic.length()) {
                                val obj = dic.getJSONObject(i)
                                val urlFile = obj.getString("url")
                                // Removing the request URL leaves the part of each entry's url
                                // that follows it; if the listing URL is not a prefix, the full
                                // url stays.
                                val filePath = urlFile.replace(url, "")
                                val md5 = obj.getString("md5")
                                // An entry without "length" gets 0 as its expected length.
                                val length = if (obj.has("length")) {
                                    obj.getLong("length")
                                } else {
                                    0L
                                }
                                // List entries carry only metadata, so the download path is empty,
                                // the one-byte array is a placeholder, and type is stored in the
                                // id slot.
                                val file = CachedFile(filePath, "", ByteArray(1), length, md5, type)
                                arr.add(file)
                            }
                            callback?.invoke(null, arr)
                        } else {
                            // An unparseable body becomes a generic error with a null list.
                            callback?.invoke(ErrorFactory.error(), null)
                        }
                    }
                }),
                method = "GET"
            )
        }
}
