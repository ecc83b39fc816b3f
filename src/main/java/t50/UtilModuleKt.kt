/*
 * Registers app-wide singletons: one AppEnvironment built over a resolved dependency, and one
 * shared DriveLauncher.
 */
package t50

import com.brisavik.navi.drive.DriveLauncher
import app.drive.theme2.AppEnvironment
import app.drive.theme2.AppEnvironmentImpl
import org.koin.dsl.module

val utilModule = module {
    single<AppEnvironment> {
        AppEnvironmentImpl(
            get()
        )
    }
    // Built once on first request, so every consumer shares the same launcher.
    single {
        DriveLauncher(
            setDriveInfoUseCase = get(),
            getDriveInfoUseCase = get(),
            guideStateUseCase = get(),
            npSettingBridge = get(),
            soundManager = get(),
            driveLogger = get()
        )
    }
}
