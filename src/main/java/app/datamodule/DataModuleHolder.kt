/*
 * Registers Koin singletons for the MelneNo data layer: a repository served under the MelneNoApi
 * interface, built from the remote data source and datastore declared here, plus a Retrofit
 * service for the second API.
 */
package app.datamodule

import app.braleto.MelneNoManager
import melneno.api.MelneNoApi
import melneno.remote.MelneNoRemoteDataSource
import melneno.repository.MelneNoRepositoryImpl
import melneno.api2.MelneNoApi as MelneNoApi2
import com.brisavik.navi.vertical.melneno.data.datastore.MelneNoDataStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val dataModule: Module = module {
    single<MelneNoApi> {
        MelneNoRepositoryImpl(
            melneNoRemoteDataSource = get(),
            melneNoDataStore = get(),
        )
    }

    single { MelneNoRemoteDataSource(get()) }
    // Resolved lazily on first injection, so MelneNoManager.delegate must already be configured
    // when MelneNoApi2 is first requested.
    single { MelneNoManager.delegate.retrofit.create(MelneNoApi2::class.java) }
    // androidContext() only resolves when Koin was started with an Android context.
    single { MelneNoDataStore(androidContext()) }
}
