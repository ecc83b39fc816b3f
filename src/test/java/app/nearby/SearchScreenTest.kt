package app.nearby

import androidx.car.app.model.SearchTemplate
import app.drive.common.runPendingDriveEventDeliveries
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    private lateinit var host: CarHost

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theMainSearchActionTakesAKeywordAndOpensItsResults() {
        host = CarHost().connect()
        host.mainScreen.startSearchScreen()
        host.idle()

        val template = host.topTemplate() as SearchTemplate
        template.searchCallbackDelegate.sendSearchSubmitted("cafe", done)
        host.idle()
        assertTrue(host.screens.top is SearchResultScreen)
    }
}
