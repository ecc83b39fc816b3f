/*
 * Like loadPage, a suspend lambda that calls loader.load(key, serial, null).
 */
package app.download2

import kotlinx.coroutines.CoroutineScope

fun reloadPage(loader: DataClient, key: String, serial: Int)
: suspend CoroutineScope.() -> Any? = {
    loader.load(key, serial, null)
}
