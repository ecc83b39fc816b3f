package app.car.screens

import androidx.car.app.model.ListTemplate
import app.drive.common.runPendingDriveEventDeliveries
import app.nearby.CarHost
import app.nearby.screens
import app.template.SelectMenuTemplateData
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTemplateBuilderTest {

    private lateinit var host: CarHost

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy()
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun aMenuWithoutItsListYetShowsLoading() {
        host = CarHost().connect()
        val template = MenuTemplateBuilder(host.screens.top.carContext).setTemplateData(SelectMenuTemplateData(title = "Map")).build()
        assertTrue((template as ListTemplate).isLoading)
    }
}
