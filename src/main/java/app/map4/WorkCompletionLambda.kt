/*
 * Counts finished jobs through a shared counter. When the count reaches the job total, it reports
 * the first recorded non-null error, or, if there is none, installs a RetryLoadAction on the
 * progress listener with the shared counters and callbacks. Every call advances the counter once,
 * whatever its argument.
 */
package app.map4

import app.error2.ErrorDetails
import app.listener2.ListenerRegistry
import kotlin.jvm.internal.Ref
import java.io.Serializable

public class WorkCompletionLambda(private val index: Ref.IntRef, private val jobs: List<Pair<Int, Map<String, Serializable>>>, private val workResult: HashMap<Int, ErrorDetails?>, private val onComplete: Function1<ErrorDetails?, Unit>?, private val retryCount: Ref.IntRef, private val retryJob: Ref.ObjectRef<Function1<ErrorDetails?, Unit>?>) : Function1<ErrorDetails?, Unit> {
    override fun invoke(errorData: ErrorDetails?) {
        // The counter is an IntRef shared by reference, so all callbacks built with it see the
        // same count.
        index.element++
        if (jobs.size == index.element) {
            // first() follows HashMap iteration order, so with several errors the one reported is
            // not fixed.
            val errors = workResult.values.filterNotNull()
            if (errors.isNotEmpty()) {
                onComplete?.invoke(errors.first())
            } else {
                val prefetch: ListenerRegistry? = MapRepository.progressListener
                // With no progress listener set, nothing more happens and onComplete is not
                // called.
                prefetch?.let {
                    it.setOnChange(RetryLoadAction(retryCount, index, jobs, retryJob, onComplete))
                }
            }
        }
    }
}
