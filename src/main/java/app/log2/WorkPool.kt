package app.log2

import app.route9.Route
import kotlinx.coroutines.CompletableDeferred

/**
 * When getResponse is set, the submitter can await its result, of the type it asked for.
 * The senders name the parts as the route actor reads them: routes/body (bodyObj), payload,
 * tag and argument() (obj), and deferred()/reply/response (getResponse); extra is passed by some senders
 * and read by none.
 */
data class WorkPool(val type:Int, val bodyObj:List<Route>? = ArrayList(), val obj:Any? = null, val getResponse: CompletableDeferred<*>? = null, val extra: Int = 0) {
    val routes: List<Route> get() = bodyObj ?: emptyList()
    val body: List<Route> get() = routes
    val payload: Any? get() = obj
    val tag: Any? get() = obj
    fun argument(): Any? = obj
    @Suppress("UNCHECKED_CAST")
    fun deferred(): CompletableDeferred<Any?>? = getResponse as CompletableDeferred<Any?>?
    val reply: CompletableDeferred<Any?>? get() = deferred()
    val response: CompletableDeferred<Any?>? get() = deferred()
}
