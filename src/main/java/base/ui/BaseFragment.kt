/*
 * Ties Rx subscriptions, a lazily built progress dialog and a repeat-tap guard to the fragment
 * lifecycle. Subclasses call bind() on each Disposable so that onDestroy disposes them together. A
 * lifecycle observer registered in onCreate logs each later lifecycle event under the "Lifecycle"
 * tag.
 */
package base.ui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely

abstract class BaseFragment : Fragment() {

    /**
     * Holds every Disposable passed through bind(). Subscriptions therefore outlive view
     * destruction but not the fragment.
     */
    private val disposables = CompositeDisposable()

    /**
     * Is true only between onViewCreated and onDestroyView.
     */
    private var viewCreated = false

    /**
     * Built on first use, so show and dismiss act on the same instance. If the value is null, both
     * calls do nothing.
     */
    private val progressDialog: Lazy<Dialog?> = lazy { progressDialog() }

    private fun logLifecycle(step: String) {
        // The hashCode tells apart two instances of the same fragment class in the log.
        Timber.tag("Lifecycle").i("-- $step ${this.javaClass.name} ${this.hashCode()}")
    }

    /**
     * Returns the receiver so bind() can be chained after subscribe.
     */
    fun Disposable.bind(): Disposable {
        disposables.add(this)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                logLifecycle("onCreate")
            }

            override fun onStart(owner: LifecycleOwner) {
                logLifecycle("START")
            }

            override fun onResume(owner: LifecycleOwner) {
                logLifecycle("RESUME")
            }

            override fun onPause(owner: LifecycleOwner) {
                logLifecycle("PAUSE")
            }

            override fun onStop(owner: LifecycleOwner) {
                logLifecycle("STOP")
            }

            override fun onDestroy(owner: LifecycleOwner) {
                logLifecycle("DESTROY")
            }
        })
    }

    override fun onDestroy() {
        // clear() disposes the tracked subscriptions and leaves the composite usable. This runs
        // before super.onDestroy.
        disposables.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }

    override fun onDestroyView() {
        // Reset before super.onDestroyView, so the flag already reads false during teardown.
        viewCreated = false
        super.onDestroyView()
    }

    private fun getProgressDialog(): Dialog? {
        return progressDialog.value
    }

    fun showProgressDialog() {
        getProgressDialog()?.showSafely()
    }

    fun dismissProgressDialog() {
        getProgressDialog()?.dismissSafely()
    }

    private var tabLocked = false

    // Returns true when called again within 500 ms of the last accepted call.
    fun checkDoubleTab(): Boolean {
        // While locked, calls return true without extending the window, so the 500 ms counts from
        // the accepted call. Calls at 0, 300 and 600 ms return false, true and false.
        if (tabLocked) {
            return true
        }
        tabLocked = true
        Handler(Looper.getMainLooper()).postDelayed({
            tabLocked = false
        }, 500)
        return false
    }
}
