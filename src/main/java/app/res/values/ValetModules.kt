package app.res.values

import app.agreement3.AgreementFetcher
import app.agreement3.AgreementUpdater
import app.gartelor.GarteLorRepositoryImpl
import app.valet.GarteLorApi
import app.valet.unpaid.DeleteGarteLorUseCase
import app.valet.unpaid.LoadValetCarsUseCase
import app.valet.unpaid.RegisterGarteLorCase
import app.valet.unpaid.UnpaidItemsCase
import app.valet.unpaid.ValetZoneItemsCase
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainViewModel
import com.brisavik.navi.vertical.valet.presentation.ui.register.RegisterViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import valet.ValetSdk
import valet.image.PickImageViewModel
import fail.FailViewModel
import valet3.GarteLorLoader
import valetdata.ValetRepository
import valetremote.ValetRemoteDataSource
import velvavo.ValetTracker
import velvavo.ValetTrackerImpl

/**
 * The valet vertical's Koin modules: data (api, remote source, repository), use cases and screens.
 * The api is made from the host's Retrofit, so ValetSdk.initialize must have run before the first get.
 */
object ValetModules {

    private val dataModule = module {
        single<GarteLorApi> { ValetSdk.delegate.getRetrofit().create(GarteLorApi::class.java) }
        single { ValetRemoteDataSource(get()) }
        single<ValetRepository> { GarteLorRepositoryImpl(get()) }
    }

    private val domainModule = module {
        factory { LoadValetCarsUseCase(get()) }
        factory { DeleteGarteLorUseCase(get()) }
        factory { RegisterGarteLorCase(get()) }
        factory { ValetZoneItemsCase(get()) }
        factory { UnpaidItemsCase(get()) }
        factory { GarteLorLoader(get()) }
        factory { AgreementFetcher() }
        factory { AgreementUpdater() }
    }

    private val presentationModule = module {
        single<ValetTracker> { ValetTrackerImpl() }
        factory { ValetMainViewModel(get(), get(), get()) }
        factory { RegisterViewModel(get(), get(), get(), get()) }
        viewModel { PickImageViewModel() }
        viewModel { FailViewModel() }
    }

    fun getValetModules(): List<Module> = listOf(dataModule, domainModule, presentationModule)
}
