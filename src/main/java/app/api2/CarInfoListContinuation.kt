package app.api2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption state for getCarInfoList. savedFirst keeps one value across a suspension.
 */
internal class CarInfoListContinuation(
    private val navigator: CarInfoNavigator,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    var savedFirst: Any? = null

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // Stored before re-entry so the resumed call can read it.
        result = value
        // Flags the continuation as resumed so the suspend function restores its saved state.
        label = label or Int.MIN_VALUE
        return navigator.getCarInfoList(this)
    }
}
