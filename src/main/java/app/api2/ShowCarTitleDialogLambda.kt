/*
 * Coroutine body that shows a DriveInfoDialog for a drive-info change, titled with the
 * drive_info_change_title_select string, and then finishes. It has no suspension point, so it
 * completes in a single step with label 0.
 */
package app.api2

import android.app.Activity
import app.resources4.StringResourceIds
import driveinfo.ui.DriveInfoDialog
import app.data.DriveInfoDiffResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class ShowCarTitleDialogLambda(
    private val activity: Activity,
    private val carInfo: DriveInfoDiffResult,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * The label stays 0 because nothing here suspends; any other value reaches the exception
     * branch.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each start gets its own instance holding the same activity and carInfo.
        return ShowCarTitleDialogLambda(activity, carInfo, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, value: Continuation<Unit>): Any? {
        return (create(scope, value) as ShowCarTitleDialogLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        when (label) {
            0 -> {
                // Throws if the coroutine was started with a failure, before any dialog is shown.
                result.getOrThrow()
                DriveInfoDialog.show(
                    context = activity,
                    title = activity.getString(StringResourceIds.drive_info_change_title_select),
                    driveInfo = carInfo,
                    isApplyShow = false,
                    isUseFull = false
                )
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
