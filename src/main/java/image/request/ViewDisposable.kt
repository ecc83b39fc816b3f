/*
 * Disposable handle for a view's request; disposal and disposed state come from the view's request
 * manager, while setJob can swap the job.
 */
package image.request

import android.view.View
import image.util.RequestManagers
import kotlinx.coroutines.Deferred

internal class ViewDisposable(
    private val view: View,
    job: Deferred<ImageResult>
    ): Disposable2 {

    override val job: Deferred<ImageResult>
    get() = this._job

    /**
     * Volatile so a job replaced by setJob is seen by other threads.
     */
    @Volatile
    private var _job = job

    override fun dispose(){
      if(isDisposed())return

      RequestManagers.getRequestManager(view).dispose()

    }

    override fun isDisposed(): Boolean {
        return RequestManagers.getRequestManager(view).isDisposed(this)
    }

    fun setJob(job: Deferred<ImageResult>){
        _job = job
    }
}
