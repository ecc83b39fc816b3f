/*
 * Holds one process-wide AppDelegate that supplies the application context, the Retrofit instance,
 * repositories, a location resolver and analytics objects. It also exposes the Koin module list
 * taken from AutoModuleRegistry. initialize must run before anything reads delegate, because
 * reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
package app

import org.koin.core.module.Module

import android.app.Application
import app.core.AnalyticsLogger
import app.core.AppEnvironment
import app.core.PrineVikService
import app.core.GpsResolver
import app.core.InsuranceTrackingService
import app.core.LoginService
import app.core.MetricsReporter
import app.core.PlaceRepository
import app.core.SearchSuggestRepository
import app.core.SettingsStore
import di.AutoModuleRegistry
import retrofit2.Retrofit

object AppDelegateHolder {

    interface AppDelegate {
        val applicationContext: Application
        val retrofit: Retrofit
        val userRepository: LoginService
        val appRepository: AppEnvironment
        val environmentRepository: SettingsStore
        val carInsuranceRepository: InsuranceTrackingService
        val prineVikRepository: PrineVikService
        val poiRepository: PlaceRepository
        val searchRepository: SearchSuggestRepository
        val navigation: GpsResolver
        val autoPerformanceSender: MetricsReporter
        val autoTracker: AnalyticsLogger

        fun connected()
        fun disConnected()
    }

    val koinModule: List<Module>
        get() = AutoModuleRegistry.autoModules

    lateinit var delegate: AppDelegate
        private set

    /**
     * Calling this again replaces the earlier delegate. Only this method can assign it, because
     * the setter is private.
     */
    fun initialize(delegateInstance: AppDelegate) {
        this.delegate = delegateInstance
    }
}
