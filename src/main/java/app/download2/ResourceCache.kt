/*
 * Fetches resources over HTTP and keeps them in a data client keyed by table name and key, with a
 * version and MD5 per entry. For a versioned request it reads the cached entry and compares its
 * version with the wanted one. On a mismatch it downloads a small JSON descriptor (url, md5) and
 * hands it to VersionCheckCallback, which either raises the stored version or downloads the data
 * itself. File downloads pair startFileDownload with DownloadRetryCallback, which calls back into
 * startFileDownload on a hash mismatch. Cache access blocks the caller with runBlocking and does
 * nothing when diskCache is null.
 */
package app.download2

import android.text.TextUtils
import app.payment4.ReturnNotice as ResourceLogEvent
import app.download.DownloadRequestFactory
import app.download.RequestFactory
import app.error2.ErrorDetails
import app.http.HttpRequest
import app.http.RequestType
import app.json.parseJsonObject
import app.map4.MapDataManager
import app.car3.SimulNavigator
import app.transfer.DownloadProgress
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref

open class ResourceCache {
	/**
	 * Backs loadCachedData, saveCachedData, updateVersion and the non-attribute reads of
	 * readCacheEntry; while null, none of these touch a cache.
	 */
	var diskCache: DataClient? = null
	/**
	 * Read only by readCacheEntry when isAttribute is true.
	 */
	var memoryCache: DataClient? = null
	var tag: String? = null
	/** The folder this store keeps its files in, as chosen by selectStorageDir. */
	private var storagePath: String? = null

	fun selectStorageDir(path: String) {
		storagePath = path
	}

	fun storageDir(): String? = storagePath

	// 파일 다운로드 (redirect 처리)
	fun startFileDownload(handle: Int, url: String, info: DownloadInfo, retryCount: Int, callback: ((ErrorDetails?, DownloadProgress?) -> Unit)?): NetworkClientInfo? {
		var fileName = ""
		var tempFolder = ""
		// The path needs at least three '/'-separated segments: for "a/b/c/d.bin", tempFolder
		// becomes "b" + separator + "c" and fileName becomes separator + "d.bin".
		if (info.filePath.isNotEmpty()) {
			val parts = info.filePath.split("/")
			tempFolder = "${parts[parts.size - 3]}${File.separator}${parts[parts.size - 2]}"
			fileName = "${File.separator}${parts[parts.size - 1]}"
		} else {
			val progress = DownloadProgress(info.filePath, handle, -1f, url = url)
			callback?.invoke(ErrorDetails("C000", "File path가 비어있습니다."), progress)
			// The sentinel makes the check below skip the request, so null is returned after the
			// C000 error.
			fileName = "empty"
		}
		// Real names begin with the separator, so only the sentinel can match here.
		if (!fileName.equals("empty", ignoreCase = true)) {
			val progress = DownloadProgress(fileName, handle, -1f, url = url)
			// The retry callback gets this store and the current count so that it can re-enter
			// this method on a hash mismatch.
			val req = DownloadRequestFactory.createRequest(info.url, info.filePath, RequestType.KNHttpRequestType_Packet, DownloadRetryCallback(info, handle, callback, progress, fileName, tempFolder, url, retryCount, this), callback, progress)
			val client = HttpRequest.startRequest(req, "GET")
			return NetworkClientInfo(req, client)
		}
		return null
	}

	fun requestResource(responseHandle: Int, httpType: RequestType, url: String, hash: String?, callback: ((ErrorDetails?, ByteArray?) -> Unit)?) {
		// The expected hash travels with the handler; VersionCheckCallback uses this path when the
		// descriptor's md5 differs from the cached one.
		val handler = FileRedirectCallback(responseHandle, httpType, this, hash, url, callback)
		HttpRequest.startRequest(DownloadRequestFactory.createRequest(url, httpType, handler), "GET")
	}

	fun requestVersionedResource(aTableName: String, key: Int, version: Int, aUrl: String, aDataPath: String, aReqType: RequestType, callback: (ErrorDetails?, Map<String, Serializable?>?) -> Unit) {
		val cachedData = loadCachedData(aTableName, key)
		// The box hands the cached MD5 to VersionCheckCallback, which compares it with the
		// descriptor's md5.
		val expectedHash = Ref.ObjectRef<String?>()
		var cachedVersion = 0
		if (cachedData != null) {
			// The stored version must be an Int, or this cast throws.
			cachedVersion = cachedData["version"] as Int
			expectedHash.element = cachedData["md5"] as? String
		}
		// A missing entry counts as version 0, so asking for version 0 with no entry calls back
		// with null data and no download.
		if (cachedVersion != version) {
			// The key goes in as VersionCheckCallback's originVersion and the wanted version as
			// its modifiedVersion, with no scope.
			downloadResource(aUrl, aDataPath, VersionCheckCallback(callback, expectedHash, this, aTableName, key, version, null, cachedData, aReqType))
		} else {
			callback(null, cachedData)
		}
	}

	suspend fun fetchResource(key: String, version: Int, expectedVersion: Int, url: String, param: String, httpType: RequestType, scope: CoroutineScope?, callback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?) {
		// Unlike requestVersionedResource, the entry is looked up by string key and the passed
		// version, and its version is compared with expectedVersion.
		val cachedData = readCacheEntry(key, version, isAttribute = false)
		val expectedHash = Ref.ObjectRef<String?>()
		var cachedVersion = 0
		if (cachedData != null) {
			cachedVersion = cachedData["version"] as Int
			expectedHash.element = cachedData["md5"] as? String
		}
		if (cachedVersion != expectedVersion) {
			downloadResource(url, param, VersionCheckCallback(callback, expectedHash, this, key, version, expectedVersion, scope, cachedData, httpType))
		} else {
			callback?.invoke(null, cachedData)
		}
	}

	suspend fun readCacheEntry(key: String, version: Int, isAttribute: Boolean): Map<String, Serializable?>? {
		// Attribute reads use memoryCache and all others use diskCache; if the chosen client is
		// null, null is returned.
		val store = (if (isAttribute) memoryCache else diskCache) ?: return null
		return try {
			store.load(key, version)
		} catch (e: Exception) {
			null
		}
	}

	fun downloadResource(innerUrl: String, param: String?, callback: ((ErrorDetails?, String?, String?) -> Unit)?) {
		var url = innerUrl
		// The parameter is appended with no separator, so "…/res" plus "/a.info" gives
		// "…/res/a.info".
		param?.let { url += it }
		val originUrl = url
		val handler: (ByteArray?, ErrorDetails?) -> Unit = { bytes, error ->
			if (error != null) {
				// Result 1 marks a failed descriptor request in the analytics log.
				logResourceResult(1, originUrl)
				callback?.invoke(error, null, null)
			} else {
				var resourceUrl: String? = null
				var hash: String? = null
				val json = bytes?.parseJsonObject()
				if (json != null) {
					resourceUrl = json.getString("url")
					hash = json.getString("md5")
				}
				// A missing url or md5 is logged as 0 only for ".info" requests, but the callback
				// still runs, so VersionCheckCallback takes its empty-descriptor branch.
				if (TextUtils.isEmpty(resourceUrl) || TextUtils.isEmpty(hash)) {
					if (param != null && param.contains(".info")) {
						logResourceResult(0, originUrl)
					}
				}
				callback?.invoke(null, resourceUrl, hash)
			}
		}
		HttpRequest.startRequest(
			RequestFactory.create(url, null, handler),
			"GET"
		)
	}

	// Sends the request result (1: failed, 0: empty info) to the analytics log
	private fun logResourceResult(result: Int, url: String) {
		val logManager = SimulNavigator.sharedAnalytixLogManager()
		if (logManager != null) {
			// When there is no connection, the log entry carries an empty transaction id.
			val transId = SimulNavigator.sharedConnection()?.transId ?: ""
			logManager.addLog(ResourceLogEvent(result, url, transId))
		}
	}

	fun hasDiskCache(): Boolean = diskCache != null

	fun loadResource(key: Int, aReqType: RequestType, originUrl: String?, callback: (ErrorDetails?, Map<String, Serializable?>?) -> Unit) {
		// Only the "resource" table is read here.
		val cached = loadCachedData("resource", key)
		if (cached == null) {
			if (originUrl != null) {
				val inner = ResourceCallback(callback, key, this)
				// FileLoadCallback receives the downloaded bytes and passes them on to
				// ResourceCallback, which has this store and key.
				HttpRequest.startRequest(DownloadRequestFactory.createRequest(originUrl, aReqType, FileLoadCallback(inner)), "GET")
			} else {
				// With no URL to fetch from, it writes a placeholder entry with version 0 and no
				// data, then returns that same map.
				val empty = mapOf("key" to key, "version" to 0, "data" to null, "md5" to null)
				saveCachedData("resource", key, empty)
				callback(null, empty)
			}
		} else {
			callback(null, cached)
		}
	}

	fun loadCachedData(aTableName: String, key: Int, scope: CoroutineScope? = null): Map<String, Serializable?>? {
		return diskCache?.let {
			try {
				// With a live scope, the read runs in that scope's context; otherwise it runs
				// under CoroutineErrorHandler. Either way the calling thread blocks, and any
				// exception gives null.
				if ((scope != null) && scope.isActive) {
					runBlocking(scope.coroutineContext) { it.readData(aTableName, key) }
				} else {
					runBlocking(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) { it.readData(aTableName, key) }
				}
			} catch (e: Exception) {
				null
			}
		}
	}

	fun saveCachedData(tag: String, key: Int, value: Map<String, Serializable?>?) {
		diskCache?.let {
			// Unlike loadCachedData, this has no try, so a failing write propagates to the caller.
			runBlocking { it.writeData(tag, key, value) }
		}
	}

	fun updateVersion(tag: String, key: Int, version: Int) {
		diskCache?.let {
			// VersionCheckCallback calls this when the descriptor's md5 equals the cached one, so
			// only the version needs changing.
			runBlocking { it.updateVersion(tag, key, version) }
		}
	}

	companion object {
		@JvmStatic
		suspend fun fetchResourceVia(manager: MapDataManager, key: String, version: Int, expectedVersion: Int, url: String, param: String, httpType: RequestType, callback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?) {
			// No scope is passed.
			manager.fetchResource(key, version, expectedVersion, url, param, httpType, null, callback)
		}

		/** Hands on to the cache's requestVersionedResource. */
		@JvmStatic
		fun ensureResource(cache: ResourceCache, aTableName: String, key: Int, version: Int, aUrl: String?, aDataPath: String, aReqType: RequestType, callback: (ErrorDetails?, Map<String, Serializable?>?) -> Unit) {
			// A null URL becomes an empty string.
			cache.requestVersionedResource(aTableName, key, version, aUrl.orEmpty(), aDataPath, aReqType, callback)
		}

		/** The same, for callback classes that take the result map under another map type. */
		@JvmStatic
		@JvmName("ensureResourceWith")
		@Suppress("UNCHECKED_CAST")
		fun ensureResource(cache: ResourceCache, aTableName: String, key: Int, version: Int, aUrl: String?, aDataPath: String, aReqType: RequestType, callback: Function2<*, *, Unit>) {
			// The cast is unchecked, so a callback with other parameter types only fails when it
			// is called.
			ensureResource(cache, aTableName, key, version, aUrl, aDataPath, aReqType, callback as (ErrorDetails?, Map<String, Serializable?>?) -> Unit)
		}

		/** Hands on to fetchResourceVia, for callback classes that take the result map under another map type. */
		@JvmStatic
		@Suppress("UNCHECKED_CAST")
		suspend fun loadResource(manager: MapDataManager, key: String, version: Int, expectedVersion: Int, url: String?, param: String, httpType: RequestType, callback: Function2<*, *, Unit>?) {
			// A null URL becomes an empty string, and the callback cast is unchecked as in
			// ensureResourceWith.
			fetchResourceVia(manager, key, version, expectedVersion, url.orEmpty(), param, httpType, callback as ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?)
		}
	}
}
