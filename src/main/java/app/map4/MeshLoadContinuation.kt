/*
 * Holds the state of a suspended loadAndApply call between its suspension points, and re-enters
 * that method when the awaited work finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.map4

private class MeshLoadContinuation(
    val owner: StyleLoader,
    completion: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    /**
     * These fields keep the method's locals alive across suspensions. The method itself fills and
     * reads them.
     */
    var meshList: Any? = null
    var loadedMeshes: Any? = null
    var serialName: java.io.Serializable? = null
    var serialData: java.io.Serializable? = null
    var serialCache: java.io.Serializable? = null
    var serialKey: java.io.Serializable? = null
    var serialBody: java.io.Serializable? = null
    var flagsRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var nodesRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var edgesRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var bridgesRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var crossingsRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var signalsRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var segmentsRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var junctionsRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null
    var pageIndex: Int = 0
    var pageCount: Int = 0
    var retryCount: Int = 0
    var stateIndex: Int = 0
    var resumeResult: Any? = null
    var resumeFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The result is stored so that loadAndApply can read it when it re-enters.
        this.resumeResult = result
        // Sets the top bit of resumeFlags, for example 0 becomes 0x80000000. loadAndApply can test
        // this bit to tell a resume from a fresh call.
        this.resumeFlags = this.resumeFlags or Int.MIN_VALUE
        // 恢复时重新进入 loadAndApply
        return owner.loadAndApply(null, this)
    }
}
