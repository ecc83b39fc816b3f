package app.placeinfo

import map.MapManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The map bottom sheet's view model, one per owner (MainActivity, MainServiceFragmentActivity,
 * TorviRenActivity; the map pages share their activity's), and the map holder of the place
 * beehive screen.
 */
val placeInfoModule = module {
    viewModel { PlaceInfoViewModel(get(), get()) }
    single { MapManager() }
}
