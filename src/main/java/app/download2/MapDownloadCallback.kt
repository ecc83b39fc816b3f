/*
 * Turns the answer to a resource lookup, which reports a download url and an md5, into a single
 * callback carrying either a result map or an error. If the md5 matches expectedMd5, it reuses the
 * bytes already in data and only updates the stored version. A different md5 downloads the
 * resource, caches it and reports it. An empty url or md5 caches an empty entry, except in the
 * attribute category, which reports an error. Lookup and download errors pass through with a null
 * map.
 */
package app.download2

import app.car3.KNLog
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType
import kotlinx.coroutines.CoroutineScope
import java.io.Serializable
import kotlin.jvm.internal.Ref

class MapDownloadCallback(
    val callback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?,
    val url: String?,
    val expectedMd5: Ref.ObjectRef<String?>,
    val repo: ResourceCache,
    val category: String,
    val key: Int,
    val version: Int,
    val scope: CoroutineScope,
    val data: Map<String, Serializable>?,
    val requestInfo: RequestType,
) : (ErrorDetails?, String?, String?) -> Unit {
    override fun invoke(error: ErrorDetails?, dnUrl: String?, md5: String?) {
        if (error != null) {
            callback?.invoke(error, null)
        } else {
            KNLog("result = aDnUrl : $dnUrl, aMd5 : $md5, aUrl : $url")
            if (dnUrl.isNullOrEmpty().not() && md5.isNullOrEmpty().not()) {
                // expectedMd5 is read through the Ref at call time, so a value set after
                // construction is the one compared.
                if (expectedMd5.element == md5) {
                    //Cache
                    repo.updateVersion(category, key, version)
                    // data must hold a ByteArray under "data" here; a null data map throws
                    // NullPointerException.
                    mapOf(
                        "key" to key,
                        "version" to version,
                        "data" to data!!["data"] as ByteArray,
                        "md5" to md5,
                    ).let {
                        callback?.invoke(null, it)
                    }
                } else {
                    repo.requestResource(0, requestInfo, dnUrl, md5) { error, byteArray ->
                        if (error != null) {
                            when (error.code) {
                                "C201" -> {
                                }

                                "C202" -> {
                                }
                            }
                            callback?.invoke(error, null)
                            return@requestResource
                        }

                        mapOf(
                            "key" to key,
                            "version" to version,
                            "data" to byteArray,
                            "md5" to md5
                        ).let {
                            // The map is saved before the callback runs, so the cache already
                            // holds it when the caller sees the result.
                            repo.saveCachedData(
                                category,
                                key,
                                it
                            )
                            callback?.invoke(null, it)
                        }
                    }
                }
            } else {
                if (category == "attribute") {    // attribute는 서버에 없어도 오류를 취급.
                    callback?.invoke(ErrorFactory.error(), null)
                } else {
                    // The entry is stored with null data and md5 and a length of 0, so the cache
                    // records the key as having no content.
                    mapOf(
                        "key" to key,
                        "version" to version,
                        "data" to null,
                        "md5" to null,
                        "length" to 0
                    ).let {
                        repo.saveCachedData(
                            category,
                            key,
                            it
                        )
                        callback?.invoke(null, it)
                    }
                }
            }
        }
    }

}
