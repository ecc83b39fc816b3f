/*
 * Provides a base activity that, on creation, gets the connectivity service and registers a
 * lifecycle observer. The observer logs each lifecycle step and clears all bound Rx subscriptions
 * on destroy. It then runs two optional gates: essential-permission checking, on by default, and
 * display-language restart checking, off by default. Subclasses switch these gates with open
 * flags. The activity also offers a 500 ms tap debounce and a single progress dialog shared by the
 * show and dismiss helpers.
 */
package base.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.koin2.KoinHolder
import app.ui.common.RestartChecker
import app.permission.PermissionGateway
import restart.AppRestarter
import timber.log.Timber
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {

    /**
     * The class name plus hashCode tells apart separate instances of the same activity in the log.
     */
    private fun logLifecycle(step: String) =
        Timber.tag("Lifecycle").i("-- $step ${javaClass.name} ${hashCode()}")

    lateinit var connectivityManager: ConnectivityManager
    private var inDoubleTabDelay = false

    protected open val shouldCheckLanguageChange = false
    /**
     * This is resolved from Koin only on first access, so activities that keep
     * shouldCheckLanguageChange false never look it up.
     */
    private val displayLanguageChangeDetectDelegate: RestartChecker by lazy {
        KoinHolder.getKoin().get<RestartChecker>()
    }

    protected open val shouldCheckPermission: Boolean = true
    private val permissionManager: PermissionGateway by lazy {
        KoinHolder.getKoin().get<PermissionGateway>()
    }

    private val disposables = CompositeDisposable()
    /**
     * This returns the same Disposable, so calls can be chained, and adds it to the composite that
     * the lifecycle observer clears on destroy.
     */
    fun Disposable.bind() = this.also {
        disposables.add(it)
    }

    // Returns true while a previous tap is still within the 500 ms window.
    fun checkDoubleTab(): Boolean {
        if (inDoubleTabDelay) return true
        inDoubleTabDelay = true
        // The reset is posted to the creating thread's looper. With taps at 0, 300 and 600 ms the
        // results are false, true and false, because a blocked tap does not extend the window.
        Handler().postDelayed({
            inDoubleTabDelay = false
        }, 500)
        return false
    }

    /**
     * The dialog is created on the first call to either helper and then reused by both.
     */
    private val defaultProgressDialog: Dialog by lazy {
        progressDialog()
    }

    fun dismissProgressDialog() {
        defaultProgressDialog.dismissSafely()
    }

    fun showProgressDialog() {
        defaultProgressDialog.showSafely()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                logLifecycle("CREATE")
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
                // Clearing here keeps subscriptions registered through bind() from outliving the
                // activity.
                disposables.clear()
            }
        })

        if (shouldCheckPermission) {
            // When essential permissions are missing, the user is sent to the request screen and
            // this activity is finished.
            if (!permissionManager.checkEssentials()) {
                permissionManager.navigateToPermissionRequest()
                finish()
            }
        }

        if (shouldCheckLanguageChange) {
            if (displayLanguageChangeDetectDelegate.isRestartedNeeded(this)) {
                AppRestarter.restartApp(this)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // A new intent reaches an existing instance without a new CREATE, so it is logged
        // separately.
        super.onNewIntent(intent)
        logLifecycle("onNewIntent")
    }
}
