/*
 * Lets any Context launch an activity for result, request runtime permissions, show a Google Play
 * services resolution or make Play services available, by starting this short-lived proxy
 * activity. The companion stores each request in a static table under a fresh request code, then
 * starts the proxy with extras naming the request kind and code. onCreate reads those extras,
 * looks the request up and launches the real screen or dialog. The platform callback hands the
 * outcome to the stored listener while the caller is still alive, and then the proxy finishes.
 * Resolutions share one queue and a pending flag guarded by lock.
 */
package base.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.SparseArrayCompat
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import app.resources.provider.toast
import app.resources2.StringIds
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

class ProxyActivity : AppCompatActivity() {

    /**
     * State here is static, so it is shared by every proxy instance and survives a proxy being
     * recreated.
     */
    companion object ProxyActivityRequester {

        /**
         * Starts at 0 and is pre-incremented, so codes run 1, 2, 3 and stay clear of the -1 that
         * onCreate treats as missing.
         */
        private val requestCodeCounter = AtomicInteger(0)

        /**
         * Guards resolutionRequests and resolutionPending, which both the queueing call and the
         * proxy touch.
         */
        private val lock = Any()

        private val activityRequests = SparseArrayCompat<ActivityRequest>()

        private val resolutionRequests = ArrayList<ResolutionRequest>()

        /**
         * True from when a proxy starts showing a resolution until its results are delivered or
         * that proxy is destroyed for good; it stops a second resolution from being shown
         * meanwhile.
         */
        private var resolutionPending = false

        private val permissionRequests = SparseArrayCompat<PermissionRequest>()

        /**
         * Single slot: a second call made before a proxy takes the listener replaces the first
         * one.
         */
        private var playServicesListener: ((Boolean) -> Unit)? = null

        private fun <T> T.weakRef() = WeakReference(this)

        /**
         * False when the weak reference was cleared or the caller is a destroyed Activity; any
         * other non-null Context counts as alive.
         */
        private fun Context?.isContextAlive() = this != null && (this !is Activity || !isDestroyed)

        /**
         * Uses no request code; the listener travels through playServicesListener instead of a
         * table.
         */
        fun makeGooglePlayServiceAvailable(
            context: Context,
            listener: (Boolean) -> Unit
        ) {
            playServicesListener = listener
            startActivity(context, bundleFor(googlePlayService = true))
        }

        fun requestPermissions(
            context: Context,
            permissions: List<String>,
            listener: (Activity, Map<String, Int>) -> Unit
        ) {
            // Registered before the proxy starts, so the entry exists by the time its onCreate
            // looks it up.
            val requestCode = requestCodeCounter.incrementAndGet()
            permissionRequests.put(
                requestCode,
                PermissionRequest(
                    context = context.weakRef(),
                    permissions = permissions,
                    listener = listener
                )
            )
            startActivity(
                context = context,
                data = bundleFor(
                    permission = true,
                    requestCode = requestCode
                )
            )
        }

        fun startActivityForResult(
            context: Context,
            intent: Intent,
            listener: (Int, Intent?) -> Unit
        ) {
            val requestCode = requestCodeCounter.incrementAndGet()
            // Copies the caller's intent and clears FLAG_ACTIVITY_NEW_TASK, because an activity
            // launched into a new task reports RESULT_CANCELED at once instead of its real result.
            val activityIntent = Intent(intent).apply { flags = flags.and(Intent.FLAG_ACTIVITY_NEW_TASK.inv()) }
            activityRequests.put(
                requestCode,
                ActivityRequest(
                    context = context.weakRef(),
                    intent = activityIntent,
                    listener = listener
                )
            )
            startActivity(
                context = context,
                data = bundleFor(requestCode = requestCode)
            )
        }

        fun startResolutionForResult(
            context: Context,
            resolvableApiException: ResolvableApiException,
            listener: (Int, Intent?) -> Unit
        ) {
            val request = ResolutionRequest(
                context = context.weakRef(),
                resolvableApiException = resolvableApiException,
                listener = listener
            )
            // Queued under lock; the code minted next only fills the bundle and never keys this
            // queue.
            synchronized(lock) { resolutionRequests.add(request) }
            val requestCode = requestCodeCounter.incrementAndGet()
            startActivity(
                context = context,
                data = bundleFor(
                    requestCode = requestCode,
                    isResolution = true
                )
            )
        }

        private fun startActivity(context: Context, data: Bundle) =
            context.startActivity(context.proxyIntentFor(data))

        private fun Context.proxyIntentFor(data: Bundle) =
            Intent(this, ProxyActivity::class.java).apply {
                // A non-Activity context can only start an activity in a new task; an Activity
                // context keeps the proxy in the caller's task.
                flags = when (this@proxyIntentFor) {
                    is Activity -> Intent.FLAG_ACTIVITY_NO_ANIMATION
                    else -> Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                }
            }.putExtras(data)

        private fun bundleFor(
            isResolution: Boolean = false,
            requestCode: Int = -1,
            googlePlayService: Boolean = false,
            permission: Boolean = false
        ) = Bundle().apply {
            // The Play services flag is exclusive, so such a bundle has no request code. Otherwise
            // the code is always written, with -1 when none was given.
            if (googlePlayService) putBoolean("google play service", true) else {
                if (isResolution) putBoolean("resolution", true)
                if (permission) putBoolean("permission", true)
                putInt("request code", requestCode)
            }
        }

        /**
         * Reports whether making Play services available succeeded, then closes the proxy.
         */
        private fun ProxyActivity.onPlayServicesComplete(
            listener: (Boolean) -> Unit,
            activity: ProxyActivity,
            task: Task<*>
        ) {
            listener(task.isSuccessful)
            activity.finish()
        }
    }

    /**
     * Lets onActivityResult choose between shared resolution delivery and per-code activity
     * delivery.
     */
    private var isResolution = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with FLAG_ACTIVITY_NO_ANIMATION and the finish override, this keeps the proxy's
        // transitions invisible.
        overridePendingTransition(0, 0)
        // Read before the saved-state check, so a recreated proxy still routes its pending result
        // correctly.
        isResolution = intent.getBooleanExtra("resolution", false)
        // Non-null state means this proxy was recreated after it had already launched its request;
        // launching again would duplicate it, and the result still arrives in onActivityResult.
        if (savedInstanceState != null) return
        if (intent.getBooleanExtra("google play service", false))
            requestGooglePlayServices() else {
            val requestCode = intent.getIntExtra("request code", -1)
            // -1 is the default from both bundleFor and getIntExtra, meaning no code was sent.
            if (requestCode == -1) return run {
                Timber.d("Requires request code")
                finish()
            }
            isResolution = intent.getBooleanExtra("resolution", false)
            val permission = intent.getBooleanExtra("permission", false)
            // Resolution wins if both flags are set; with neither, the code names an activity
            // request.
            when {
                isResolution -> startResolution(requestCode)
                permission -> launchPermissionRequest(requestCode)
                else -> launchActivity(requestCode)
            }
        }
    }

    private fun requestGooglePlayServices() {
        // Clearing the slot means the listener is called once; a later proxy finds null and just
        // closes.
        val listener = playServicesListener ?: return finish()
        playServicesListener = null
        val activity = this
        GoogleApiAvailability.getInstance()
            .makeGooglePlayServicesAvailable(this)
            .addOnCompleteListener { onPlayServicesComplete(listener, activity, it) }
    }

    private fun launchActivity(requestCode: Int) {
        val request = activityRequests.get(requestCode) ?: return run {
            Timber.d("Unregistered request code :(")
            finish()
        }
        // The two-argument call is the Activity method, not the companion helper, so the result
        // returns to this proxy under the same code.
        startActivityForResult(request.intent, requestCode)
    }

    private fun launchPermissionRequest(requestCode: Int) {
        val request = permissionRequests.get(requestCode) ?: return run {
            Timber.d("Unregistered request code :(")
            finish()
        }
        ActivityCompat.requestPermissions(
            this,
            request.permissions.toTypedArray(),
            requestCode
        )
    }

    private fun startResolution(requestCode: Int) {
        // Only one resolution is shown at a time; its result is delivered to every queued request.
        val request = synchronized(lock) {
            when {
                // Another proxy is already showing a resolution. This one quits and clears
                // isResolution so its onDestroy leaves the shared flag alone; its request stays
                // queued and receives that resolution's result.
                resolutionPending -> {
                    isResolution = false
                    return finish()
                }
                else -> {
                    resolutionPending = true
                    // Shows the oldest queued request; the rest wait for its outcome.
                    resolutionRequests.firstOrNull()
                }
            }
        } ?: return run {
            Timber.d("Unregistered request code :(")
            finish()
        }
        request.resolvableApiException.startResolutionForResult(this, requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The entry is deleted before delivery, so each code is answered at most once. An unknown
        // code or a vanished caller only gets a generic error toast.
        permissionRequests.get(requestCode).let {
            permissionRequests.delete(requestCode)
            // Pairs permissions with grant results by position, e.g. [CAMERA, RECORD_AUDIO] with
            // [0, -1] gives {CAMERA=0, RECORD_AUDIO=-1}.
            when {
                it == null || !it.context.get().isContextAlive() -> toast(StringIds.base_error_common)
                else -> it.listener(this, permissions.zip(grantResults.toTypedArray()).toMap())
            }
        }
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Removes the entry before choosing a path, so a code is used once.
     */
    private fun deliverActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val request = activityRequests.get(requestCode)
        activityRequests.delete(requestCode)
        when {
            request == null || !request.context.get().isContextAlive() -> {
                // A cancelled result for a vanished caller is dropped silently; any other result
                // gets an error toast, since nobody can receive it.
                if (resultCode != Activity.RESULT_CANCELED) toast(StringIds.base_error_common)
            }
            else -> request.listener(resultCode, data)
        }
        finish()
    }

    /**
     * Every queued request receives the same resultCode and data, whichever request started the
     * resolution.
     */
    private fun deliverResolutionResults(requestCode: Int, resultCode: Int, data: Intent?) {
        synchronized(lock) {
            // Snapshot and clear under the lock, then call listeners outside it so no callback
            // runs while holding it; requests queued after this wait for a new resolution.
            resolutionRequests.toList().also { resolutionRequests.clear() }
        }.filter {
            // Callers that died meanwhile are skipped without a toast.
            it.context.get().isContextAlive()
        }.forEach {
            it.listener(resultCode, data)
        }
        // Lets the next proxy show a fresh resolution.
        synchronized(lock) { resolutionPending = false }
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            isResolution -> deliverResolutionResults(requestCode, resultCode, data)
            else -> deliverActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // A resolution proxy destroyed without delivering frees the flag so later resolutions can
        // show. During a configuration change the recreated proxy keeps the flag and receives the
        // result.
        if (isResolution && !isChangingConfigurations) synchronized(lock) { resolutionPending = false }
        super.onDestroy()
    }
}
