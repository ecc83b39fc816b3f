package com.brisavik.navi.home.ui.carowner.recall

import android.app.Application
import app.analytics4.UsageEventSender
import app.data.api.CarCatalogRepository
import app.data.api.LocalPreferences
import app.network.api.VehicleApi
import app.recall.RecallViewModel
import app.repository.CarInfoRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecallActivityTest {

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eachReturnToTheRecallScreenCountsAsAPageView() {
        val pages = mutableListOf<Any?>()
        val sender = fake<UsageEventSender> { name, args -> if (name == "sendPageView") pages += args[0]; null }
        startKoin {
            modules(module {
                single { sender }
                viewModel { RecallViewModel(fake<CarCatalogRepository>(), CarInfoRepository(fake<VehicleApi>(), fake<LocalPreferences>())) }
            })
        }

        Robolectric.buildActivity(RecallActivity::class.java).setup().pause().resume()

        assertEquals(listOf(UsageEventSender.PageType.RECALL_DETAIL, UsageEventSender.PageType.RECALL_DETAIL), pages)
    }
}
