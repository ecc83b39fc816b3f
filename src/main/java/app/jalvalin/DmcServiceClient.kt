/*
 * Starts and binds DMCService, keeps its binder interface once connected, and forwards upload and
 * GPS calls to it. startNW must run first. Until onServiceConnected fires, service is null and
 * lastUpload and setGpsInfo do nothing, and after a disconnect they do nothing again. Errors from
 * those remote calls are printed and not rethrown.
 */
package app.jalvalin

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.alvivo.lguplus.dmc.DMCService
import com.alvivo.lguplus.dmc.IDMCServiceInterface
import java.io.File

class DmcServiceClient(val context: Context) {
  private var service: IDMCServiceInterface? = null

  var isAvailable: Boolean = false

  /**
   * Checks whether DMCService is among the services the activity manager reports as running, by
   * comparing class names.
   */
  fun isRunningService(): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningServiceInfos: List<ActivityManager.RunningServiceInfo> =
      activityManager.getRunningServices(Integer.MAX_VALUE)
    for (runningServiceInfo in runningServiceInfos) {
      val serviceName = runningServiceInfo.service.className
      if (DMCService::class.java.name == serviceName) {
        return true
      }
    }

    return false
  }

  fun lastUpload() {
    try {
      service?.lastUpload()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun startNW() {
    val intent = Intent(context, DMCService::class.java)
    // The service receives a directory under the app's files directory, filesDir/DMC, in the PATH
    // extra.
    val path = context.filesDir.path + File.separator + DMC_PATH
    intent.putExtra(EXTRA_PATH, path)
    context.startService(intent)
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
  }

  fun stopNW() {
    context.stopService(Intent(context, DMCService::class.java))
    // Unbinds the connection bound in startNW. The platform rejects unbinding a connection that is
    // not bound, so this expects a prior startNW.
    context.unbindService(serviceConnection)
  }

  fun setGpsInfo(longitude: Double, latitude: Double) {
    try {
      service?.setGPSInfo(longitude, latitude)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private val serviceConnection: ServiceConnection =
    object : ServiceConnection {
      override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        this@DmcServiceClient.service = IDMCServiceInterface.Stub.asInterface(service)
      }

      override fun onServiceDisconnected(name: ComponentName?) {
        this@DmcServiceClient.service = null
      }
    }

  companion object {
    const val EXTRA_PATH = "PATH"
    const val DMC_PATH = "DMC"
  }
}
