/*
 * Wraps loader.load(key, serial, null) in a suspend lambda for a coroutine builder.
 */
package app.download2

import kotlinx.coroutines.CoroutineScope

fun loadPage(loader: DataClient, key: String, serial: Int): suspend CoroutineScope.() -> Any? = {
    loader.load(key, serial, null)
}
