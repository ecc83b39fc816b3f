package t50

import app.cruise.DriveGuideLogger
import app.cruise.DriveLoggerImpl
import org.koin.dsl.module

/**
 * Koin definitions of the drive part that the app's injector registers.
 */
object DriveModuleProvider {
    @JvmField
    val driveBaseModule = module {
        includes(utilModule)
        single<DriveGuideLogger> { DriveLoggerImpl(get()) }
    }
}
