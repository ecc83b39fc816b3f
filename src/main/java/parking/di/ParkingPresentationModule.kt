package parking.di

import android.os.Bundle
import app.parking7.GarriVexBillsUseCase
import app.parking7.GarriVexRepository
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel
import garrivex.ParkingGarriVexListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import parking.garrivex.bills.GarriVexBillViewModel
import parking.garrivex.waiting.ParkingGarriVexWaitingListViewModel
import parking.garrivex2.GarriVexViewModel

/**
 * The season-ticket (GarriVex) screens' view models and the calls they are built with.
 */
val parkingPresentationModule: Module = module {
    factory { GarriVexRepository(get()) }
    factory { GarriVexBillsUseCase(get()) }

    viewModel { GarriVexDetailViewModel(get()) }
    viewModel { GarriVexViewModel(get()) }
    // ParkingGarriVexBillsActivity hands in its extras, which are null when it was started without any.
    viewModel { params -> GarriVexBillViewModel(params.getOrNull<Bundle>(), get()) }
    viewModel { ParkingGarriVexWaitingListViewModel(get()) }
    viewModel { ParkingGarriVexListViewModel(get()) }
}
