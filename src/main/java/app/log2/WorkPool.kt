package app.log2

import kotlinx.coroutines.CompletableDeferred

/**
 * When getResponse is set, the submitter can await a result of type A.
 */
data class WorkPool<T, A>(val type:Int, val bodyObj:List<T> = ArrayList(), val obj:Any? = null, val getResponse: CompletableDeferred<A>? = null)
