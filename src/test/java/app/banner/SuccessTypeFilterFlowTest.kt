package app.banner

import app.carinsurance.CarCatalogState
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The car-owner catalog flow, filtered down to the loaded catalog (the catalog's sample data reads the app's Koin). */
@RunWith(RobolectricTestRunner::class)
class SuccessTypeFilterFlowTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun onlyTheLoadedCatalogIsDelivered() {
        val loaded = CarCatalogState.SuccessState(emptyList())
        val source = flowOf(CarCatalogState.LoadingState, loaded, CarCatalogState.ErrorState(IllegalStateException()))

        assertEquals(listOf(loaded), runBlocking { SuccessTypeFilterFlow(source).toList() })
    }
}
