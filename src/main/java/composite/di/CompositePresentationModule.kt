package composite.di

import agreement3.CompositeProductDetailUseCase
import agreement3.ElectroReviewsUseCase
import agreement3.PackageOptionsUseCase
import agreement3.ParkingLotOccupancyPredictUseCase
import agreement3.ParkingLotOccupancyUseCase
import agreement3.PoiDetailLoader
import agreement3.PostProductRequestUseCase
import app.booking.CompositeBookingViewModel
import app.booking.api.ToolTipState
import app.preference2.PreferenceRepositoryDelegate
import api.retrofit.LorveRio
import app.booking.api.BookingApi
import app.booking.api.BookingApiImpl
import app.booking.api.EvbeLioApi
import app.booking.api.EvbeLioApiImpl
import app.product.repository.ProductRepository
import org.koin.android.ext.koin.androidContext
import api.retrofit.ValetApi
import app.booking.api.ParkingExitApi
import app.booking.api.ParkingPassApi
import app.booking2.ExitCarRequester
import app.parking.data.ParkingRepositoryImpl
import booking.impl.ExitCarRepositoryImpl
import data.remote.parking.ParkingRemoteDataSource
import app.tracking.screen.AnalyticsTracker
import app.tracking.screen.CompositeScreenTracker
import com.brisavik.navi.vertical.composite.presentation.ui.parking.ParkingViewModel
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.PoiDetailViewModel
import com.brisavik.navi.vertical.composite.presentation.ui.productrequest.ProductRequestViewModel
import com.brisavik.navi.vertical.composite.presentation.ui.purchase.PurchaseViewModel
import composite.CompositeFacade
import composite.productdetail.ProductDetailViewModel
import composite.review.ReviewListViewModel
import domain.usecase.CancelBookingsUseCase
import domain.usecase.CancelParkingPickUseCase
import domain.usecase.ChangePaymentMethodUseCase
import domain.usecase.GetBookingUseCase
import domain.usecase.GetParkingLotInfoDialogUseCase
import domain.usecase.GetParkingPassRegisterCheckUseCase
import domain.usecase.GetParkingPassRegisterDialogStringUseCase
import domain.usecase.PostBookingReviewUseCase
import domain.usecase.PostParkingPassRegisterUseCase
import domain.usecase.RechargeUseCase
import domain.usecase.RegisterParkingBarcodeUseCase
import domain.usecase.RequestExitCarUseCase
import domain.usecase.StopChargingUseCase
import domain.usecase.UpdateParkingPickBlockExitUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import placement.PoiDetailStateFactory
import ui.imageviewer.CompositeImageViewerViewModel
import usecase.GetUserAgreementsUseCase
import usecase.OrderUseCase
import usecase.PackageBookingsUseCase

/**
 * The composite screens' trackers, calls and view models. Resolved lazily, so
 * CompositeFacade.delegate must be set before the first of them is requested.
 */
val compositePresentationModule: Module = module {
    single<AnalyticsTracker> { CompositeScreenTracker() }
    single { CompositeFacade.delegate.retrofit.create(LorveRio::class.java) }
    single { CompositeFacade.delegate.retrofit.create(ValetApi::class.java) }
    single { CompositeFacade.delegate.retrofit.create(api.retrofit.BookingApi::class.java) }
    single { ProductRepository(get()) }
    single<BookingApi> { BookingApiImpl(androidContext(), get()) }
    single { CompositeFacade.delegate.retrofit.create(api.retrofit.EvbeLioApi::class.java) }
    single<EvbeLioApi> { EvbeLioApiImpl(get()) }
    single { ParkingRemoteDataSource(get()) }
    single<ParkingPassApi> { ParkingRepositoryImpl(get()) }
    single { ExitCarRequester(get()) }
    single<ParkingExitApi> { ExitCarRepositoryImpl(get()) }
    factory { PostProductRequestUseCase(get()) }
    factory { PoiDetailLoader(get(), get(), get()) }
    factory { CompositeProductDetailUseCase(get()) }
    factory { PackageOptionsUseCase(get()) }
    factory { ElectroReviewsUseCase(get()) }
    factory { ParkingLotOccupancyUseCase(get()) }
    factory { ParkingLotOccupancyPredictUseCase(get()) }
    factory { GetUserAgreementsUseCase() }
    factory { OrderUseCase(get()) }
    factory { PackageBookingsUseCase(get()) }
    factory { ChangePaymentMethodUseCase(get()) }
    factory { RequestExitCarUseCase(get()) }
    factory { StopChargingUseCase(get()) }
    factory { RechargeUseCase(get()) }
    factory { PostParkingPassRegisterUseCase(get()) }
    factory { UpdateParkingPickBlockExitUseCase(get()) }
    factory { PostBookingReviewUseCase(get()) }
    factory { CancelBookingsUseCase(get()) }
    factory { CancelParkingPickUseCase(get()) }
    factory { GetBookingUseCase(get()) }
    factory { GetParkingPassRegisterCheckUseCase(get()) }
    factory { GetParkingPassRegisterDialogStringUseCase(get()) }
    factory { GetParkingLotInfoDialogUseCase(get()) }
    factory { RegisterParkingBarcodeUseCase(get()) }
    // Nothing stores the purchase tooltip flag yet, so it lives as long as this definition.
    single<ToolTipState> { object : ToolTipState { override var toolTipShown: Boolean = false } }
    factory { PreferenceRepositoryDelegate(get()) }
    factory { PoiDetailStateFactory() }

    viewModel { ProductRequestViewModel(get(), get()) }
    viewModel { PurchaseViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { params ->
        PoiDetailViewModel(params.getOrNull(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { params -> ReviewListViewModel(params.getOrNull(), get(), get()) }
    viewModel { CompositeBookingViewModel() }
    viewModel { ProductDetailViewModel(get(), get(), get()) }
    viewModel { CompositeImageViewerViewModel(get()) }
    viewModel { ParkingViewModel(get(), get()) }
}
