/*
 * Each invoke calls the stored job factory once and discards the returned Job.
 */
package app.nearby

import kotlinx.coroutines.Job

private class JobInvoker(
    val job: () -> Job,
): () -> Unit {
    override fun invoke() {
        job.invoke()
    }
}
