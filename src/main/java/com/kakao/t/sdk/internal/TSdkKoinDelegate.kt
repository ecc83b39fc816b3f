/*
 * Builds and loads the SDK's Koin dependency graph from the host's providers, callbacks and flags.
 * initKoin captures these values in definition lambdas and groups them into local modules and
 * ModuleProvider objects. It registers those providers with ProviderRegistry, along with library
 * providers found through ServiceLoader, then loads the registry's modules before its own. None of
 * the singles here is marked for eager creation, so each is built when first requested. Network
 * calls go through a Retrofit whose OkHttpClient has one interceptor, the header interceptor,
 * which is fed by the header provider set.
 */
package com.kakao.t.sdk.internal

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.kakao.t.library.searchhistory.di.SearchHistoryModuleProvider
import com.kakao.t.library.user.domain.repository.UserRepository
import com.kakao.t.sdk.AdidProvider
import com.kakao.t.sdk.FirebaseInstanceIdProvider
import com.kakao.t.sdk.LocationProvider
import com.kakao.t.sdk.SdkStage
import com.kakao.t.sdk.TokenProvider
import com.kakao.t.sdk.Tsdk
import com.kakao.t.sdk.apiRetrofit
import com.kakao.t.sdk.errorJsonAdapter
import com.kakao.t.sdk.sdkGatewwayHeaderInterceptor
import com.kakao.t.sdk.sdkUserAwareHeaderProvider
import com.kakao.t.sdk.internal.data.SdkRepository
import com.kakao.t.sdk.internal.data.SdkService
import com.kakao.t.sdk.internal.usecase.LogoutUseCase
import com.kakao.t.util.NetworkManager
import di.typed
import app.di3.AppModule
import org.koin.dsl.bind
import org.koin.dsl.module
import navi.parking.di.ParkingDiModule
import app.permission.PermissionGateway
import app.deeplink.DeepLinkHandler
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import appinfo.BuildInfo
import appinfo.LocationProvider2
import java.util.ServiceLoader
import network.di.NetworkModule
import nm.RepositoryModule
import app.config3.AppCredentialsProvider
import app.config3.ServiceUrlConfig
import app.network3.HeaderInterceptor
import app.ui.common.RestartChecker
import storage.KeyValueStorage
import api.SdkUserService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import com.kakao.tiara.tracker.EventTracker
import headers2.DeviceInfoGenerator
import app.di7.DataModule
import agreement.AgreementRepository
import app.koin2.KoinHolder
import com.kakao.t.library.userawarewebview.view.UserAwareWebViewFragment
import com.kakao.t.library.userawarewebview.view.WebViewComponent
import qualifiers.ProductUtils
import com.kakao.t.library.payment.KakaoPayIntentGenerator
import webview.resources.RequestClient
import retrofit2.Retrofit
import app.network.ErrorHandlingCallAdapterFactory
import app.network.error.ApiErrorAdapter
import org.koin.android.ext.koin.androidContext
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import di.ModuleProvider
import rm.ProviderRegistry
import rm.allPermissions
import rm.deviceIdentity
import rm.localUserStorage
import rm.mainRxScheduler
import rm.networkLoggingInterceptors
import rm.productNameMapper
import rm.webViewUserAgentPostfix
import app.preferences.AppPreferences as AppStateStore
import di.AuthModule
import app.webview.module.WebViewModule
import vp.ServiceModule
import push.PushTokenProvider
import app.resources.provider.PhoneNumberUtil
import logging.AnalyticsAdapter
import app.auth3.AuthProvider
import app.auth3.AuthClearTask
import app.auth3.LocalCache
import app.prefs3.SessionStore
import app.theme4.ThemeIdProvider
import app.analytics2.TiaraAnalyticsTracker
import app.network3.HeaderProvider
import com.kakao.t.data.api.model.Error as ErrorJson
import com.kakao.t.util.impl.NetworkManagerImpl
import headers2.AccessTokenHeader
import headers2.AdIdHeader
import headers2.AuthTokenHeader
import headers2.CountryHeader
import headers2.DeviceInfoHeader
import headers2.LanguageHeader
import headers2.LanguageListHeader
import headers2.SdkVersionHeader
import headers2.TimeZoneHeader
import headers2.UnicornVersionHeader

/**
 * The parameters are captured by the definition lambdas below and read only when those definitions
 * resolve; onAuthFail reaches TSdkImpl alone.
 */
fun initKoin(
    application: Application,
    nonNightContext: Context,
    appName: String,
    appSubName: String?,
    serverConfig: SdkStage,
    tokenProvider: TokenProvider,
    adidProvider: AdidProvider,
    instanceIdProvider: FirebaseInstanceIdProvider,
    debug: Boolean,
    webViewUAName: String,
    serviceIconResId: Int?,
    locationProvider: LocationProvider,
    defaultProductCode: String,
    onAuthFail: () -> Unit,
    tracker: EventTracker,
    kakaoSdkInfoProvider: AppCredentialsProvider,
    productNameProvider: () -> (String) -> String,
    extraKoinModules: List<Module>
) {
    // KoinHolder.apply returns the holder itself, so koinInstance is KoinHolder, and its Android
    // context is set before either loadModules call below.
    val koinInstance = KoinHolder.apply { setAndroidContext(application) }

    // Registers nonNightContext as an unqualified Context, so definitions that resolve a plain
    // Context to this binding get it, while TSdkImpl receives application directly.
    val nonNightModule = module {
        single<Context> {
            nonNightContext
        }
    }

    val homeModule = module {

        // Bound to Tsdk as well, so both types resolve to one lazily built instance; it takes the
        // apiRetrofit-qualified Retrofit, and essentialPermission is always empty.
        single<TSdkImpl>(createdAtStart = false) {
            TSdkImpl(
                _context = application,
                serviceIconResId = serviceIconResId,
                defaultProductCode = defaultProductCode,
                userRepository = get(),
                logoutUseCase = get(),
                sdkRepository = get(),
                agreementRepository = get(),
                apiRetrofit = get(apiRetrofit),
                debug = debug,
                paymentMethodRepository = get(),
                authFailCallback = onAuthFail,
                essentialPermission = emptyList()
            )
        } bind Tsdk::class

        // A factory, so each injection builds a new object through LogoutUseCaseFactory, passing
        // the current scope and the injection parameters (it).
        factory {
            LogoutUseCaseFactory(this, it)
        }

        single(createdAtStart = false) {
            PhoneUtilFactory(this, it)
        }

        // BuildInfoDefinition is first created with debug, serverConfig and application, and the
        // resulting value is then invoked with scope and parameters to produce the single.
        single(createdAtStart = false) {
            BuildInfoDefinition(debug, serverConfig, application)(this, it)
        }
        
        // Uses the unqualified Retrofit, while SdkService on the next line uses the apiRetrofit
        // one; both are configured alike but are separate instances.
        single { get<Retrofit>().create(SdkUserService::class.java) }

        single { get<Retrofit>(apiRetrofit).create(SdkService::class.java) }

        // The fully qualified user.AgreementRepository is the concrete class, served under the
        // imported agreement.AgreementRepository type.
        single<AgreementRepository> { user.AgreementRepository(get()) }

        single { SdkRepository(get(), get(), get(), debug) }

        // A factory, so instanceIdProvider.instanceId is read on every injection and the id is
        // never cached.
        factory<String>(deviceIdentity) { instanceIdProvider.instanceId }

        single<KeyValueStorage>(localUserStorage) {
            LocalCacheDefinition(this, it)
        }

        single<Scheduler>(mainRxScheduler) {
            AndroidSchedulers.mainThread()
        }

        // One instance also serves SessionStore; the LocalCache single below resolves through
        // get<AppStateStore>(), the alias for AppPreferences.
        single {
            AppPreferencesDefinition(this, it)
        } bind SessionStore::class

        // AuthManager2 (di.AuthModule) reads its signed-in flag from AppPreferences and clears the
        // SDK's user cache through SdkAuthClearTask on sign-out.
        single<LocalCache> { get<AppStateStore>() }
        single<AuthClearTask> { SdkAuthClearTask() }

        // get(deviceIdentity) runs once when this single is created, so the generator keeps the
        // instance id from that moment even though the identity binding is a factory.
        single { DeviceInfoGenerator(get(deviceIdentity), get()) }

        // A shared GsonBuilder single; the Gson below is a default instance and is not built from
        // it.
        single {
            com.google.gson.GsonBuilder()
        }

        single {
            Gson()
        }

        // serverConfig is served both as SdkStage and as ServiceUrlConfig; the Retrofit builder
        // reads its gatewayUrl.
        single(createdAtStart = false) {
            serverConfig
        } bind ServiceUrlConfig::class

        single(createdAtStart = false) { kakaoSdkInfoProvider }

        // PaymentMethodViewModel and PaymentSetupViewModel open KakaoPay through it.
        single { KakaoPayIntentGenerator(get(), get(), get()) }

        single<NetworkManager>(createdAtStart = false) {
            NetworkManagerImpl(get(), get())
        }

        single<RestartChecker> {
            SdkDisplayLanguageChangeDetectDelegate()
        }

        // An empty permission map, alongside the empty essentialPermission given to TSdkImpl.
        single<Map<String, List<String>>>(allPermissions) {
            emptyMap()
        }

        single(createdAtStart = false) {
            PermissionGatewayFactory(this, it)
        }

        // AuthProviderFactory is created with tokenProvider, then invoked with scope and
        // parameters.
        single {
            AuthProviderFactory(tokenProvider)(this, it)
        }

        // No logging interceptors are registered here; the OkHttpClient below adds only the
        // gateway header interceptor.
        single<List<Interceptor>>(networkLoggingInterceptors) {
            emptyList()
        }

        single {
            OkHttpClient.Builder()
                .addInterceptor(get<HeaderInterceptor>(sdkGatewwayHeaderInterceptor))
                .build()
        }

        // A factory, so every get() returns a fresh, mutable Retrofit.Builder and the two Retrofit
        // singles below never share one; gatewayUrl is read each time. Retrofit asks call adapter
        // factories in the order they are added, so the error-handling factory is consulted before
        // the RxJava2 one.
        factory<Retrofit.Builder> {
            Retrofit.Builder()
                .baseUrl(get<ServiceUrlConfig>().gatewayUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // A gateway error answer reaches the caller as a GatewayException, as ApiRetrofitFactory gives it.
                .addCallAdapterFactory(ErrorHandlingCallAdapterFactory(androidContext(), ApiErrorAdapter(), get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }

        // The unqualified Retrofit; it and the apiRetrofit single share one OkHttpClient and the
        // gateway base URL.
        single {
            get<Retrofit.Builder>().client(get<OkHttpClient>()).build()
        }

        single(apiRetrofit) {
            get<Retrofit.Builder>().client(get<OkHttpClient>()).build()
        }

        // The ErrorJson adapter comes from the default Gson single and is exposed under
        // errorJsonAdapter as TypeAdapter<*>.
        single<TypeAdapter<*>>(errorJsonAdapter) {
            get<Gson>().getAdapter(ErrorJson::class.java)
        }

        single {
            DeepLinkHandlerFactory(this, it)
        }

        single { ThemeIdProviderFactory(this, it) }

        // productNameProvider() is called once, when this single is first resolved, and the
        // (String) -> String it returns is reused afterwards.
        single<(String) -> String>(productNameMapper) {
            productNameProvider()
        }
    }

    // exportTypes names the types this provider offers; ServiceUrlConfig, BuildInfo,
    // AgreementRepository, AppStateStore and RestartChecker among them are defined in homeModule
    // rather than in this provider's own module.
    val homeModuleProvider = object : ModuleProvider {
        override val module: Module = module {
            single<AnalyticsAdapter>(createdAtStart = false) {
                TiaraAnalyticsTracker(tracker, get())
            }

            // Also bound to UserRepository, which TSdkImpl obtains through get().
            single { UserRepositoryDefinition(this, it) } bind UserRepository::class

            single { PhoneNumberUtilDefinition(this, it) }
        }

        override val exportTypes = listOf(
            typed(AnalyticsAdapter::class),
            typed(ServiceUrlConfig::class),
            typed(BuildInfo::class),
            typed(UserRepository::class),
            typed(AgreementRepository::class),
            typed(AppStateStore::class),
            typed(List::class).with(networkLoggingInterceptors),
            typed(RestartChecker::class),
            typed(PhoneNumberUtil::class)
        )
    }

    val userAwareWebViewModule = module {
        single<RequestClient>(createdAtStart = false) {
            UserAwareHeaderProviderImpl(this)
        }

        // Produces "name/version"; for example, webViewUAName "Host" and versionName "1.2.0" give
        // "Host/1.2.0". If getPackageInfo throws, runCatching holds the failure and getOrNull()
        // yields null, giving "Host/null"; a null versionName gives the same result.
        single<String>(webViewUserAgentPostfix) {
            val versionName = runCatching {
                application.packageManager.getPackageInfo(application.packageName, 0).versionName
            }

            "$webViewUAName/${versionName.getOrNull()}"
        }

        // UserAwareWebViewFragment's extra scheme handlers; the SDK adds none of its own.
        scope<UserAwareWebViewFragment> {
            // The qualifier comes from ProductUtils.getExtraWebviewSchemeHeaders(), evaluated once
            // when the module is built, and the list lives as long as each fragment's scope.
            scoped<List<WebViewComponent>>(ProductUtils.getExtraWebviewSchemeHeaders()) {
                WebViewComponentsDefinition(this, it)
            }
        }
    }

    val userSessionModuleProvider = object : ModuleProvider {
        override val module: Module = module {
            single<PushTokenProvider> {
                PushTokenProviderDefinition(this, it)
            }
        }

        override val exportTypes = listOf(typed(PushTokenProvider::class))
    }

    val headerProviderModule = module {
        // Takes the qualified header provider set defined just below.
        single<HeaderInterceptor>(sdkGatewwayHeaderInterceptor) {
            HeaderInterceptor(
                headerProviders = get(sdkUserAwareHeaderProvider)
            )
        }

        // AdIdHeader reads the adid each time headers are built, not once when the set is created.
        single<Set<HeaderProvider>>(sdkUserAwareHeaderProvider) {
            // setOf keeps insertion order, so the providers are held in the listed order, and
            // equal entries would collapse into one. The get() arguments resolve when the set is
            // first built.
            setOf(AdIdHeader(adidProvider), AuthTokenHeader(get()), AccessTokenHeader(), CountryHeader(get()), DeviceInfoHeader(get()),
                LanguageHeader(get()), LanguageListHeader(get(), get()), SdkVersionHeader(), TimeZoneHeader(), UnicornVersionHeader())
        }
    }

    val locationModuleProvider = object : ModuleProvider {
        override val module: Module = module {
            // Wraps the host's locationProvider as the LocationProvider2 this provider exports.
            single<LocationProvider2> { ExternalLocationProviderDefinition(locationProvider)(this, it) }
        }

        override val exportTypes = listOf(typed(LocationProvider2::class))
    }

    // Providers contributed by other libraries through ServiceLoader
    val serviceProviders = ServiceLoader.load(ModuleProvider::class.java).toList().toTypedArray()
    // The built-in providers come first and the ServiceLoader ones are appended in discovery order
    // through the spread; the registry's combined providerModule is loaded below.
    ProviderRegistry.init(
        AppModule,
        SearchHistoryModuleProvider,
        AuthModule,
        DataModule,
        locationModuleProvider,
        homeModuleProvider,
        userSessionModuleProvider,
        ServiceModule,
        RepositoryModule,
        // UseCaseModule and ZlFeatureModule: the use-case and catalog features come through
        // ServiceLoader (usecase.UseCaseFeature, catalog.CatalogFeature).
        NetworkModule,
        ParkingDiModule,
        WebViewModule,
        *serviceProviders
    )

    // Loaded before the local modules in the next call, which matters wherever both define the
    // same type and qualifier.
    koinInstance.loadModules(ProviderRegistry.providerModule)

    // Koin's plus operator joins the modules into one list, with the host's extraKoinModules last.
    koinInstance.loadModules(nonNightModule + homeModule + headerProviderModule + userAwareWebViewModule + extraKoinModules)
}
