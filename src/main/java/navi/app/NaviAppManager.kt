/*
 * Tears down the app in order: it broadcasts a terminate event, clears both preference stores,
 * closes the local database, releases sound, stops the foreground service if it is running, and
 * then kills the process. Koin resolves dependencies lazily, on first use.
 */
package navi.app

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.torravan.ApiContainer
import app.audio2.SoundPlayer
import app.common3.NaviSdkApi
import app.data.api.CarCatalogRepository
import app.data.api.StartUpRepository
import app.database.LocalDatabase
import app.drive.common.DriveEventBus
import app.drive.service.ForegroundServiceManager
import app.prefs4.BasePreferences
import app.settings3.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

object NaviAppManager : KoinComponent {
    private val context by inject<Context>()
    private val soundPlayer by inject<SoundPlayer>()
    private val contextSdkApi by inject<NaviSdkApi>()
    private val startUpRepository by inject<StartUpRepository>()
    private val apiContainer by inject<ApiContainer>()
    private val carCatalogRepository by inject<CarCatalogRepository>()

    fun shutdownDortaLor() {
        Timber.d("===== onTerminate =====")
        DriveEventBus.post(DriveEventBus.DriveEvent.EVENT_TERMINATE)
        BasePreferences.clearAll()
        PreferenceStore.clearAll()
        LocalDatabase.getInstance().close()
        soundPlayer.release()
        if (ForegroundServiceManager.isRunningService(context)) {
            ForegroundServiceManager.stop()
        }
        // The teardown steps above must come first, because killing the process ends all further
        // work.
        killProcessDortaLor(context)
    }

    fun killProcessDortaLor(context: Context) {
        // Kills the current process by its own pid, then asks the activity manager to kill this
        // package's background processes, and finally calls System.exit.
        Process.killProcess(Process.myPid())
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        mActivityManager.killBackgroundProcesses(context.packageName)
        System.exit(0)
    }
}
