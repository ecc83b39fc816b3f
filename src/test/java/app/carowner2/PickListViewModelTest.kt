package app.carowner2

import app.carinsurance.DalsaLixState
import app.config.server.KatecPoint
import app.data.api.CarCatalogRepository
import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import app.lab2.FetchStrategy
import app.lanrenia.InUseCalls
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The car owner pick list's floating banner, read from the feature flag's custom item. */
@RunWith(RobolectricTestRunner::class)
class PickListViewModelTest {

    @After
    fun tearDown() = stopKoin()

    private val repository = object : CarCatalogRepository {
        override suspend fun fetchInUseCallRawContent(code: String?): List<InUseCalls> = emptyList()
        override fun getScrollBannerVisibility() = true
        override fun updateScrollBannerVisibility(newValue: Boolean) = Unit
        override suspend fun fetchTopBanner(katec: KatecPoint, skipBannerType: String?, screenCode: String?) = TODO()
        override suspend fun fetchMyCarInfoBanner(selectedCarId: String) = TODO()
        override suspend fun fetchRecall() = TODO()
        override suspend fun getCatalog() = TODO()
        override fun clearCatalogCache() = TODO()
        override suspend fun getCarRankingTitleList() = TODO()
        override suspend fun getCarRankingTabs() = TODO()
        override suspend fun fetchCarSales(modelId: Long) = TODO()
        override suspend fun fetchElectroSubsidy(carType: String, pageSize: Int) = TODO()
    }

    private fun stateFor(customItem: Any?): DalsaLixState {
        val flags = object : FeatureFlagProvider {
            override suspend fun getFeatureFlag(featureFlagType: FeatureFlag, strategy: FetchStrategy) =
                FeatureResult.Success(FeatureFlagInfo(featureFlagType, false, emptyList(), emptyList(), null, null, customItem))
        }
        val viewModel = PickListViewModel(repository, flags)
        runBlocking { viewModel.fetchState() }
        return viewModel.state.value
    }

    @Test
    fun aBannerListThatIsEmptyOrLacksAKeyEndsInTheErrorStateAndAWholeOneShows() {
        assertTrue(stateFor(emptyList<Any>()) is DalsaLixState.ChargerErrorState)
        assertTrue(stateFor(listOf(mapOf("display_title" to "Pick"))) is DalsaLixState.ChargerErrorState)
        assertEquals(
            DalsaLixState.ChargerScrollState("Pick", "https://corp.example/pick"),
            stateFor(listOf(mapOf("display_title" to "Pick", "action_link" to "https://corp.example/pick"))),
        )
    }
}
