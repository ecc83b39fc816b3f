/*
 * Each invoke runs the stored factory once and ignores the Job it returns.
 */
package app.nearby

import kotlinx.coroutines.Job

private class JobRunner(
    val job: () -> Job,
): () -> Unit {
    override fun invoke() {
        job.invoke()
    }
}
