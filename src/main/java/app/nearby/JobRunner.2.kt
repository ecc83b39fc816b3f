package app.nearby

import kotlinx.coroutines.Job

/** Just starts the wrapping job (invokes [jobFactory]). */
class JobRunner(private val jobFactory: () -> Job) : () -> Unit {

    override fun invoke() {
        // The returned Job is dropped, so this caller cannot cancel or join it.
        jobFactory()
    }
}
