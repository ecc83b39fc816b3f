/*
 * A base Car App Library screen that also serves as a coroutine scope and a lifecycle observer
 * whose callbacks log the concrete class name when invoked. Subclasses launch coroutines on the
 * main dispatcher (immediate) under a SupervisorJob, so one failing child does not cancel its
 * siblings. onGetTemplate returns an empty list template unless a subclass overrides it.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.logging2.AppLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent

open class BaseScreen(carContext: CarContext) : Screen(carContext),
    DefaultLifecycleObserver, CoroutineScope, KoinComponent {
    val className = this::class.java.simpleName
    /**
     * The getter reads job on every access, so assigning a new Job gives later launches a fresh
     * parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job
    var job: Job = SupervisorJob()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        AppLogger.recordLog(className + " - onCreate, stackSize " + screenManager.stackSize)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This cancels every coroutine started from this scope; anything launched afterwards on
        // the same job starts already cancelled.
        job.cancel()
        super.onDestroy(owner)
        AppLogger.recordLog("$className - onDestroy")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AppLogger.recordLog("$className - onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        AppLogger.recordLog("$className - onPause")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AppLogger.recordLog("$className - onStart")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLogger.recordLog("$className - onStop")
    }

    override fun onGetTemplate(): Template {
        return ListTemplate.Builder().build()
    }

}
