package app.nearby

import kotlinx.coroutines.Job

/** Just starts the wrapping job. */
class JobRunnerG(private val jobFactory: () -> Job) : () -> Unit {

    override fun invoke() {
        // Starts the job and ignores its handle, so the caller never cancels it.
        jobFactory()
    }
}
