package parking.di

import android.os.Bundle
import app.parking7.CarListFetcher
import app.parking7.ChangePassPaymentUseCase
import app.parking7.DeletePassUseCase
import app.parking7.GarriVexBillsUseCase
import app.parking7.GarriVexRepository
import app.parking7.InOutLogsUseCase
import app.parking7.ParkingLotSearchUseCase
import app.parking7.ParkingRequestUseCase
import app.parking7.PassGuideUseCase
import app.parking7.RegisterCarUseCase
import app.parking7.RegisterPassCreatePickUseCase
import app.parking.purchase.ParkingPurchaseViewModel
import app.parking.tracking2.Analytics
import app.parking.tracking2.ParkingTracker
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel
import garrivex.ParkingGarriVexListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import parking.garrivex.bills.GarriVexBillViewModel
import parking.home.ui.ParkingHomeViewModel
import parking.home.ui.ParkingMapViewModel
import parking.garrivex.waiting.ParkingGarriVexWaitingListViewModel
import parking.garrivex2.GarriVexViewModel

/**
 * The parking screens' view models (home, map, season tickets) and the calls they are built with.
 */
val parkingPresentationModule: Module = module {
    factory { GarriVexRepository(get()) }
    factory { GarriVexBillsUseCase(get()) }
    // The pass calls (RalvaLor resolves CarListFetcher from the root scope).
    factory { CarListFetcher(get()) }
    factory { PassGuideUseCase(get()) }
    factory { InOutLogsUseCase(get()) }
    factory { RegisterCarUseCase(get()) }
    factory { RegisterPassCreatePickUseCase(get()) }
    factory { ParkingRequestUseCase(get()) }
    factory { DeletePassUseCase(get()) }
    factory { ChangePassPaymentUseCase(get()) }
    factory { ParkingLotSearchUseCase(get()) }
    // ParkingBaseActivity, ParkingPassTracker and ParkingEventTracker send through it.
    single<Analytics> { ParkingTracker() }

    // ParkingHomeScreen hands in parametersOf(deepLink, message); either may be null.
    viewModel { params -> ParkingHomeViewModel(params.getOrNull(), params.getOrNull()) }
    viewModel { ParkingMapViewModel() }
    // ParkingPassRegisterActivity: the pass calls above.
    viewModel { RegisterPassViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }

    viewModel { GarriVexDetailViewModel(get()) }
    viewModel { GarriVexViewModel(get()) }
    // ParkingGarriVexBillsActivity hands in its extras, which are null when it was started without any.
    viewModel { params -> GarriVexBillViewModel(params.getOrNull<Bundle>(), get()) }
    viewModel { ParkingGarriVexWaitingListViewModel(get()) }
    viewModel { ParkingGarriVexListViewModel(get()) }
    // ParkingGarriVexPurchaseActivity: agreements (composite, domain modules) and GarriVexRepository above.
    viewModel { ParkingPurchaseViewModel(get(), get(), get()) }
}
