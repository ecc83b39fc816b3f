/*
 * Coroutine body that selects the car at a fixed index. It reads carInfos[index] and waits in
 * handleCarSelection, returning Unit when that call finishes. The label records whether the body
 * is starting (0) or resuming after the selection call (1).
 */
package app.api2

import androidx.appcompat.app.AppCompatActivity
import app.carservice.vertical.CarOwnerCarInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SelectCarAtIndexLambda(
    private val navigator: CarInfoNavigator,
    private val activity: AppCompatActivity,
    private val carInfos: List<CarOwnerCarInfo>,
    private val index: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Builds a fresh copy bound to the new completion, so each start gets its own label. The
        // scope argument is not kept.
        return SelectCarAtIndexLambda(
            navigator,
            activity,
            carInfos,
            index,
            completion as Continuation<Any?>
        )
    }

    override fun invoke(scope: CoroutineScope, value: Continuation<Unit>): Any? {
        // Starts the body with a success result, so the first step sees no error.
        return (create(scope, value) as SelectCarAtIndexLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()

                val carInfo = carInfos[index]

                // The label is set before the call, so a resume after suspension goes to branch 1
                // and does not read the list again.
                label = 1
                if (navigator.handleCarSelection(
                        activity = activity,
                        carInfo = carInfo,
                        completion = this
                    ) == suspended
                ) {
                    return suspended
                }

                return Unit
            }
            1 -> {
                // Rethrows any exception that handleCarSelection resumed with; otherwise the body
                // ends.
                result.getOrThrow()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
