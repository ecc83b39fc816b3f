/*
 * Stores the paused state of CarInfoNavigator.showCarSelectDialog. It keeps nine saved values and
 * two flags, so the call can continue with its arguments after a suspension.
 */
package app.api2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ShowCarSelectDialogContinuation(
    private val navigator: CarInfoNavigator,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0

    /**
     * Holds the Result that the awaited call resumed with, for showCarSelectDialog to read.
     */
    var result: Any? = null

    var saved1: Any? = null
    var saved2: Any? = null
    var saved3: Any? = null
    var saved4: Any? = null
    var saved5: Any? = null
    var saved6: Any? = null
    var saved7: Any? = null
    var saved8: Any? = null
    var saved9: Any? = null

    var flagOne: Boolean = false
    var flagTwo: Boolean = false

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // Flags the continuation as resumed so the suspend function restores its saved state.
        label = label or Int.MIN_VALUE
        // All arguments are null or false on resume, because the call takes its real values from
        // the saved fields and flags.
        return navigator.showCarSelectDialog(
            context = null,
            title = null,
            leftBtn = null,
            isShowRightBtn = false,
            isSaveShowRightBtnConfig = false,
            rightBtn = null,
            follow = null,
            map = null,
            onSelect = null,
            completion = this
        )
    }
}
