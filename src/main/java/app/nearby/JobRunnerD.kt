package app.nearby

import kotlinx.coroutines.Job

/** Just starts the wrapping job. */
class JobRunnerD(private val jobFactory: () -> Job) : () -> Unit {

    override fun invoke() {
        // The Job is discarded here, so cancellation is left to whoever owns the scope.
        jobFactory()
    }
}
