/*
 * Receives the descriptor result from ResourceCache.downloadResource and decides what happens to
 * the cached entry. A transport error is forwarded. If the descriptor gives a url and md5 equal to
 * the cached MD5, only the stored version is raised and the cached bytes are returned. A different
 * md5 downloads the data through requestResource with CachedDataHandler. An empty descriptor
 * yields an error for the "attribute" table; for other tables it stores and returns an empty
 * entry.
 */
package app.download2

import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class VersionCheckCallback(
	private val inputCallback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?,
	private val innerHash: Ref.ObjectRef<String?>,
	private val store: ResourceCache,
	private val input: String,
	private val originVersion: Int,
	private val modifiedVersion: Int,
	private val coroutineScope: CoroutineScope?,
	private val cachedResult: Map<String, Serializable?>?,
	private val httpType: RequestType
) : (ErrorDetails?, String?, String?) -> Unit {
	override fun invoke(error: ErrorDetails?, url: String?, hash: String?) {
		if (error != null) {
			inputCallback?.invoke(error, null)
		} else if (url != null && url.isNotEmpty() && hash != null && hash.isNotEmpty()) {
			// innerHash stays null when nothing was cached, so it never equals a non-empty hash,
			// and the data is downloaded.
			if (innerHash.element == hash) {
				store.updateVersion(input, originVersion, modifiedVersion)
				// The hash matched the cached one, which was only set from cachedResult, so that
				// map is present here; originVersion serves as the entry key.
				val updated: Map<String, Serializable?> = mapOf(
					"key" to originVersion,
					"version" to modifiedVersion,
					"data" to cachedResult!!["data"] as ByteArray,
					"md5" to hash
				)
				inputCallback?.invoke(null, updated)
			} else {
				val handler = CachedDataHandler(inputCallback, originVersion, modifiedVersion, hash, store, input, coroutineScope)
				// The expected hash goes along so the handler can check the downloaded bytes.
				store.requestResource(0, httpType, url, hash, handler)
			}
		} else {
			if (input == "attribute") {
				inputCallback?.invoke(ErrorFactory.error(), null)
			} else {
				// The empty entry is saved with originVersion as key and modifiedVersion as
				// version, so the next version check finds it current.
				val updated = mapOf(
					"key" to originVersion,
					"version" to modifiedVersion,
					"data" to null,
					"md5" to null,
					"length" to 0
				)
				store.saveCachedData(input, originVersion, updated)
				inputCallback?.invoke(null, updated)
			}
		}
	}
}
