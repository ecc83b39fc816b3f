/*
 * Registers Koin singletons for in-use call, unpaid and agreement data. Each repository
 * implementation gets its constructor argument through get(). Each service is built from the
 * shared Retrofit instance the first time it is requested.
 */
package melneno.di

import app.billing.AgreementRepository
import app.billing.InUseCallRepository
import app.billing.UnpaidRepository
import org.koin.dsl.module
import network.RetrofitHolder
import remote.AgreementService
import remote.InUseCallService
import remote.UnpaidService
import repository.AgreementRepositoryImpl
import repository.InUseCallRepositoryImpl
import repository.UnpaidRepositoryImpl

// Read as MelneNoDataModule.dataModule (app/navigation2/CommonModules.kt).
object MelneNoDataModule {
val dataModule = module {
    // get() resolves the constructor parameter's type when this singleton is first created, so the
    // order of declarations in the module does not matter.
    single<InUseCallRepository> {
        InUseCallRepositoryImpl(get())
    }

    single<UnpaidRepository> {
        UnpaidRepositoryImpl(get())
    }

    single<AgreementRepository> {
        AgreementRepositoryImpl(get())
    }

    // RetrofitHolder.delegate.retrofit is read only when the service is first resolved, not when
    // the module is declared.
    single<InUseCallService> { RetrofitHolder.delegate.retrofit.create(InUseCallService::class.java) }

    single<UnpaidService> { RetrofitHolder.delegate.retrofit.create(UnpaidService::class.java) }

    single<AgreementService> { RetrofitHolder.delegate.retrofit.create(AgreementService::class.java) }
}
}
