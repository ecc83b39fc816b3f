/*
 * Contract for a named service that supplies Koin modules and is initialized with the Application.
 */
package app.torravan

import android.app.Application
import org.koin.core.module.Module

interface ServicePlugin {
    val serviceName: String
    fun initialize(application: Application)

    val koinModule: List<Module>
}
