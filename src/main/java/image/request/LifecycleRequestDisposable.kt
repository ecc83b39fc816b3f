/*
 * Ties an image request to a lifecycle and a view target. start registers this delegate and a
 * lifecycle-aware target as observers and stores the delegate as the view's request; dispose
 * cancels the job and unregisters both; lifecycle destruction disposes the view's request manager.
 */
package image.request

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import image.loader.ImageLoader
import image.util.LifecycleUtils
import image.util.RequestManagers
import kotlinx.coroutines.Job
import ui.image.target.Target2
import java.util.concurrent.CancellationException

/** Request delegate bound to a lifecycle and a view target. */

class LifecycleRequestDisposable(
    private val imageLoader: ImageLoader,
    private val initialRequest: ImageRequest,
    private val target: Target2<*>,
    private val lifecycle:Lifecycle,
    private val job: Job
): RequestDelegate  {


    override fun assertActive() {
       // Before the cancellation is thrown, the delegate is still stored as the view's request.
       if (!target.view.isAttachedToWindow) {
           RequestManagers.getRequestManager(target.view).setRequest(this)
           throw CancellationException("'ViewTarget.view' must be attached to a window.")
       }
    }

    override fun dispose() {
        job.cancel()

        // The target is unregistered only when it is a LifecycleObserver, matching how start
        // registered it.
        if(target is LifecycleObserver) lifecycle.removeObserver(target)
        lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
         RequestManagers.getRequestManager(target.view).dispose()
    }

    override fun start() {
        lifecycle.addObserver(this)
        if(target is LifecycleObserver){
            LifecycleUtils.removeAndAddObserver(lifecycle,target)
        }

        RequestManagers.getRequestManager(target.view).setRequest(this)
    }

    fun restart(){
        // Enqueues the request given at construction again.
        imageLoader.enqueue(initialRequest)
    }

}
