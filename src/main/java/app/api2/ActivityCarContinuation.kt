/*
 * Holds the paused state of CarInfoNavigator.handleCarSelection, so that call can carry on from
 * where it suspended once it is resumed.
 */
package app.api2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ActivityCarContinuation(
    private val navigator: CarInfoNavigator,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    /**
     * These slots hold the values that handleCarSelection keeps across a suspension.
     */
    var savedFirst: Any? = null
    var savedSecond: Any? = null

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // Flags the continuation as resumed so the suspend function restores its saved state.
        label = label or Int.MIN_VALUE
        // The arguments are null here because on resume the call takes its state from this
        // continuation.
        return navigator.handleCarSelection(
            activity = null,
            carInfo = null,
            completion = this
        )
    }
}
