/*
 * Download completion callback that turns a successful byte payload into a cache map, saves it
 * under storeKey and passes it on. On error it forwards only the error.
 */
package app.download2

import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import app.error2.ErrorDetails

class CachedDataHandler(private val callback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?, private val key : Int, private val version: Int, private val md5:String, private val store: ResourceCache, private val storeKey:String, scope : CoroutineScope?):((ErrorDetails?, ByteArray?)-> Unit){
    override fun invoke(error: ErrorDetails?, data: ByteArray?) {
        if(error == null){
            // The map keeps key, version and md5 beside the bytes; data can still be null here
            // when no error was reported.
            val cache: Map<String, Serializable?> = mapOf("key" to key, "version" to version, "data" to data, "md5" to md5)
            store.saveCachedData(storeKey, key, cache)
            callback?.invoke(null, cache)
        }else{
            when(error.code){
                "C201" -> {

                }
                "C202" ->{

                }
                else ->{

                }
            }
            callback?.invoke(error, null)

        }
    }
}
