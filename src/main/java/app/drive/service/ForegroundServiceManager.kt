package app.drive.service

import android.content.Context
import com.brisavik.navi.drive.service.core.DriveForegroundService
import app.cruise.DriveGuideLogger
import drive.notice.Notifier as DriveForegroundServiceManager
import drive.worker.DriveWorkerHandler as DriveForegroundServiceManagerImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object ForegroundServiceManager: KoinComponent {
    private val driveGuideLoggerLazy = inject<DriveGuideLogger>()
    /**
     * Built on the first start, stop or clear call, so Koin must supply Context and DriveGuideLogger
     * by then. Both are resolved when it is built.
     */
    private val managerLazy: Lazy<DriveForegroundServiceManager> = lazy {
        DriveForegroundServiceManagerImpl(get<Context>(), driveGuideLogger)
    }

    private val driveGuideLogger get() = driveGuideLoggerLazy.value
    private val manager get() = managerLazy.value

    /**
     * Asks the service class directly, so it never builds the manager.
     */
    fun isRunningService(context: Context): Boolean = DriveForegroundService.isRunningService(context)
    fun start(title: String, content: String) = manager.start(title, content)
    fun stop() = manager.stop()
    fun clear() = manager.clear()
}
