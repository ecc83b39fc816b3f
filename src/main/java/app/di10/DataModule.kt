/*
 * Registers the data layer with Koin as four private modules (repositories, preference files, an
 * image prefetcher and Retrofit service interfaces) and exports them together as dataModule. Each
 * repository implementation is bound under an interface type and gets its constructor arguments
 * from get(), which Koin resolves by parameter type from any loaded module, so the services and
 * preferences defined further down feed the repositories above. Definitions are lazy and built on
 * first request, so declaration order doesn't matter, but every requested type must be defined in
 * the container or resolution fails at runtime.
 */
package app.di10

import android.content.Context
import android.content.SharedPreferences
import app.api5.ApiServiceProvider
import app.data.api.AccountRepository2
import app.data.api.BannerRepository
import app.data.api.CarCatalogRepository
import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.HomeSuggestApi
import app.data.api.LocalPreferences
import app.data.api.LocationRepository
import app.data.api.NotificationRepository
import app.data.api.PartnerVehicleApi
import app.data.api.PoiApi
import app.data.api.RouteRepository
import app.data.api.SearchRepository
import app.data.api.StartUpRepository
import app.data.api.StatisticsRepository
import app.data.api.UrlTrendRepository
import app.datasource.NotificationLocalDataSource
import app.destination2.TagDestinationRepository
import app.network.api.AdApi
import app.network.api.BeehiveFolderApi
import app.network.api.CarApi
import app.network.api.ConnectedCarApi
import app.network.api.EtaApi
import app.network.api.HealthApi
import app.network.api.HomePlaceApi
import app.network.api.ImagePrefetcher
import app.network.api.LocationApi
import app.network.api.PlaceSearchApi
import app.network.api.RecentDestinationApi
import app.network.api.ShortUrlApi
import app.network.api.StartUpApi
import app.network.api.UbiStatApi
import app.network.api.UserApi
import app.network.api.VehicleApi
import app.prefs.AppPreferences
import app.prefs2.PrefKeys
import app.repository.BannerRepositoryImpl
import app.repository.CarInfoRepository
import app.repository.CarOwnerRepository
import app.repository.ConnectedCarRepositoryImpl
import app.repository.DestinationRepositoryImpl
import app.repository.DrivingStatsRepository
import app.repository.HomeRepositoryImpl
import app.repository.LocationProvider2
import app.repository.LocationRepositoryImpl
import app.repository.NotificationRepositoryImpl
import app.repository.PoiRepositoryImpl
import app.repository.RouteRepositoryImpl
import app.repository.SearchRepositoryImpl
import app.repository.StartUpRepositoryImpl
import app.repository.TrendRepositoryImpl
import app.repository.UserRepositoryImpl
import app.user.api.AccountService
import org.koin.dsl.module

private val domainModule =
    module {
        // Each single keeps one instance per Koin container under the type in angle brackets, so
        // callers must request that interface, not the implementation class.
        single<RouteRepository> { RouteRepositoryImpl(get(), get(), get()) }
        single<CarCatalogRepository> { CarOwnerRepository(get(), get()) }
        single<UrlTrendRepository> { TrendRepositoryImpl(get()) }
        single<DestinationRepository2> { DestinationRepositoryImpl(get()) }
        single<PoiApi> { PoiRepositoryImpl(get()) }
        single<SearchRepository> { SearchRepositoryImpl(get(), get(), get()) }
        single<NotificationRepository> { NotificationRepositoryImpl(get()) }
        // No type is given in angle brackets, so this is bound under its own class;
        // LocationProvider2 below is bound the same way.
        single { NotificationLocalDataSource(get()) }
        single<BannerRepository> { BannerRepositoryImpl(get()) }
        single<HomeSuggestApi> { HomeRepositoryImpl(get()) }
        single<StatisticsRepository> { DrivingStatsRepository(get()) }
        single { LocationProvider2(get()) }

        // A factory rather than a single, so every injection of CarInfoRepository builds a new
        // instance and resolves its two arguments again.
        factory { CarInfoRepository(get(), get()) }
        single<LocationRepository> { LocationRepositoryImpl(get()) }
        single<DestinationRepository> { TagDestinationRepository(get(), get(), get(), get(), get()) }
        // The fourth constructor argument keeps its default value.
        single<AccountRepository2> { UserRepositoryImpl(get(), get(), get(), pluginContext = get()) }
        single<StartUpRepository> { StartUpRepositoryImpl(get(), get(), get()) }
        single<PartnerVehicleApi> { ConnectedCarRepositoryImpl(get()) }
    }

private val preferenceModule =
    module {
        // The PrefKeys qualifier lets three SharedPreferences bindings of the same type coexist;
        // MODE_PRIVATE keeps the file to this app.
        single<SharedPreferences>(PrefKeys.PREF_HOME) {
            get<Context>().getSharedPreferences("home.preference", Context.MODE_PRIVATE)
        }
        single<SharedPreferences>(PrefKeys.PREF_SETTING) {
            get<Context>().getSharedPreferences("setting.preference", Context.MODE_PRIVATE)
        }
        // The SharedPreferences bindings are qualified, so every lookup must pass a PrefKeys
        // qualifier; LocalPreferences reads the home file, not the settings file.
        single<LocalPreferences> { AppPreferences(get(PrefKeys.PREF_HOME)) }
        // The car screens' own file (recent destination, notification channels) that
        // CarSettingsRepository reads through RoutePreferences.
        single<SharedPreferences>(PrefKeys.PREF_AA) {
            get<Context>().getSharedPreferences("aa.preference", Context.MODE_PRIVATE)
        }
        // The class names are written in full because they aren't imported; the store wraps the
        // PREF_AA file and is the only RoutePreferences binding here.
        single<routing.RoutePreferences> { app.store.PreferenceStore(get(PrefKeys.PREF_AA)) }
    }

private val contextModule =
    module {
        // The single constructor argument is resolved by type from the container like every other
        // get() call.
        single { ImagePrefetcher(get()) }
    }

private val networkModule =
    module {
        // Each service interface is created once through createService on the resolved
        // ApiServiceProvider and cached as a single, so every repository that needs it shares the
        // same proxy.
        single<LocationApi> { get<ApiServiceProvider>().createService(LocationApi::class.java) }
        single<ShortUrlApi> { get<ApiServiceProvider>().createService(ShortUrlApi::class.java) }
        single<PlaceSearchApi> { get<ApiServiceProvider>().createService(PlaceSearchApi::class.java) }
        single<RecentDestinationApi> { get<ApiServiceProvider>().createService(RecentDestinationApi::class.java) }
        single<EtaApi> { get<ApiServiceProvider>().createService(EtaApi::class.java) }
        single<UserApi> { get<ApiServiceProvider>().createService(UserApi::class.java) }
        single<StartUpApi> { get<ApiServiceProvider>().createService(StartUpApi::class.java) }
        single<AdApi> { get<ApiServiceProvider>().createService(AdApi::class.java) }
        single<HomePlaceApi> { get<ApiServiceProvider>().createService(HomePlaceApi::class.java) }

        // Health checks use a short keep-alive and no retry on general errors.
        single<HealthApi> {
            // run works on the resolved provider: it assigns the two properties, then creates
            // HealthApi from the provider's retrofit property instead of calling createService,
            // and the proxy returned as the last expression becomes the bound value.
            get<ApiServiceProvider>().run {
                keepAliveDurationSec = 5L
                needRetryGeneralError = false
                retrofit.create(HealthApi::class.java)
            }
        }

        single<UbiStatApi> { get<ApiServiceProvider>().createService(UbiStatApi::class.java) }
        single<VehicleApi> { get<ApiServiceProvider>().createService(VehicleApi::class.java) }
        single<CarApi> { get<ApiServiceProvider>().createService(CarApi::class.java) }
        single<ConnectedCarApi> { get<ApiServiceProvider>().createService(ConnectedCarApi::class.java) }
        single<BeehiveFolderApi> { get<ApiServiceProvider>().createService(BeehiveFolderApi::class.java) }
        single<AccountService> { get<ApiServiceProvider>().createService(AccountService::class.java) }
    }

/**
 * Adding a Module to an Array appends it, so this is a four-element Array<Module> in the order
 * domain, context, network, preference; passing it to a vararg parameter needs the spread
 * operator.
 */
val dataModule =
    arrayOf(domainModule) + contextModule + networkModule + preferenceModule
