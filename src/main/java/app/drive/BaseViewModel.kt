/*
 * Gives view models a coroutine scope tied to a lifecycle, running on the main dispatcher's
 * immediate variant under a supervisor job, so one failing child does not cancel its siblings.
 */
package app.drive

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent

open class BaseViewModel : DefaultLifecycleObserver, CoroutineScope, KoinComponent {
    var job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops every coroutine still running under this job when the owner is destroyed.
        job.cancel()
        super.onDestroy(owner)
    }
}
