package app.nearby

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.res.Configuration
import android.os.Looper
import android.os.Process
import androidx.car.app.CarAppService
import androidx.car.app.FailureResponse
import androidx.car.app.HandshakeInfo
import androidx.car.app.IAppHost
import androidx.car.app.IAppManager
import androidx.car.app.ICarApp
import androidx.car.app.ICarHost
import androidx.car.app.IOnDoneCallback
import androidx.car.app.ISurfaceCallback
import androidx.car.app.model.Alert
import androidx.car.app.model.Template
import androidx.car.app.model.TemplateWrapper
import androidx.car.app.navigation.INavigationHost
import androidx.car.app.serialization.Bundleable
import androidx.car.app.versioning.CarAppApiLevels
import com.brisavik.common.auto.service.NavigationCarAppService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers

/**
 * A car host for tests: it binds the app's car service the way Android Auto does (handshake, create,
 * start, resume) over the library's own binder interfaces, and reads back the top screen's template.
 */
class CarHost {
    val toasts = mutableListOf<String>()
    val alerts = mutableListOf<Alert>()
    val startedCarApps = mutableListOf<Intent>()
    var finished = false
    var invalidations = 0
    var surfaceCallback: ISurfaceCallback? = null

    lateinit var service: ServiceController<NavigationCarAppService>
    lateinit var app: ICarApp

    private val appHost = object : IAppHost.Stub() {
        override fun invalidate() { invalidations++ }
        override fun showToast(text: CharSequence, duration: Int) { toasts += text.toString() }
        override fun setSurfaceCallback(callback: ISurfaceCallback?) { surfaceCallback = callback }
        override fun sendLocation(location: android.location.Location?) {}
        override fun showAlert(alert: Bundleable?) { alerts += alert!!.get() as Alert }
        override fun dismissAlert(alertId: Int) {}
        override fun openMicrophone(request: Bundleable?): Bundleable? = null
    }

    private val navigationHost = object : INavigationHost.Stub() {
        override fun navigationStarted() {}
        override fun navigationEnded() {}
        override fun updateTrip(trip: Bundleable?) {}
    }

    private val carHost = object : ICarHost.Stub() {
        override fun startCarApp(intent: Intent) { startedCarApps += intent }
        override fun getHost(type: String): android.os.IBinder? = when (type) {
            "app" -> appHost
            "navigation" -> navigationHost
            else -> null
        }
        override fun finish() { finished = true }
    }

    /** Binds the service, completes the handshake and brings the session up to RESUMED. */
    fun connect(intent: Intent = Intent(CarAppService.SERVICE_INTERFACE)): CarHost {
        installHostPackage()
        service = Robolectric.buildService(NavigationCarAppService::class.java, Intent(CarAppService.SERVICE_INTERFACE)).create()
        app = ICarApp.Stub.asInterface(service.get().onBind(Intent(CarAppService.SERVICE_INTERFACE)))
        call { app.onHandshakeCompleted(Bundleable.create(HandshakeInfo(HOST_PACKAGE, CarAppApiLevels.getLatest())), it) }
        call { app.onAppCreate(carHost, intent, Configuration(RuntimeEnvironment.getApplication().resources.configuration), it) }
        call { app.onAppStart(it) }
        call { app.onAppResume(it) }
        return this
    }

    fun newIntent(intent: Intent) = call { app.onNewIntent(intent, it) }

    /** The template the host would draw now: the top screen's. */
    fun template(): Template {
        val manager = IAppManager.Stub.asInterface(call { app.getManager("app", it) } as android.os.IBinder)
        return (call { manager.getTemplate(it) } as TemplateWrapper).template
    }

    fun back() {
        val manager = IAppManager.Stub.asInterface(call { app.getManager("app", it) } as android.os.IBinder)
        call { manager.onBackPressed(it) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Makes one host call and returns what the app answered; a failure answer fails the test. */
    fun call(block: (IOnDoneCallback) -> Unit): Any? {
        var answered = false
        var result: Any? = null
        var failure: String? = null
        block(object : IOnDoneCallback.Stub() {
            override fun onSuccess(response: Bundleable?) { answered = true; result = response?.get() }
            override fun onFailure(response: Bundleable) {
                answered = true; failure = (response.get() as FailureResponse).stackTrace
            }
        })
        idle()
        check(answered) { "the app did not answer the host" }
        failure?.let { throw AssertionError("the app answered the host with a failure:\n$it") }
        return result
    }

    /** The car host as an installed, signed app under this process's uid, as a local host. */
    private fun installHostPackage() {
        val info = PackageInfo().apply {
            packageName = HOST_PACKAGE
            signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java).also {
                shadowOf(it).setSignatures(arrayOf(Signature(ByteArray(16) { b -> b.toByte() })))
            }
            applicationInfo = ApplicationInfo().apply { packageName = HOST_PACKAGE; uid = Process.myUid() }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    companion object {
        const val HOST_PACKAGE = "com.example.carhost"
    }
}
