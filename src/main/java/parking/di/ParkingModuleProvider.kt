package parking.di

import app.di9.dataModule
import org.koin.core.module.Module

/** The parking plugin's Koin modules, loaded through ParkingVerticalService.koinModule. */
object ParkingModuleProvider {
    fun getParkingModules(): List<Module> = listOf(dataModule, parkingPresentationModule)
}
