package app.carowner.banner

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.carinsurance.CarControlEvent
import app.carinsurance.InsuranceState
import app.carinsurance.ScreenState
import app.design.typography.DesignColorPalette
import app.design.typography.title2Bold
import app.toast.updateSizeToDp
import carowner.ui.CarOwnerMyInfoBannerLayout
import carowner.ui.PagerState

/**
 * The car-info banner row: the Tesla card for a linked Tesla, otherwise a pager with one card for
 * each visible part of the car's status (my car, inspection, recall, insurance).
 */
fun LazyListScope.CarOwnerMyInfoBannerContent(
    state: ScreenState,
    pagerState: PagerState,
    onEvent: (CarControlEvent) -> Unit,
) {
    item(key = "CAR_INFO_BANNER") {
        when (state) {
            is ScreenState.CarInfoState -> CarOwnerTeslaBannerContent(
                state = state,
                onClickBanner = CarInfoClickAction(onEvent, state),
                onClickBottomLeftArea = LeftSideClickAction(onEvent),
                onClickBottomRightArea = RightSideClickAction(onEvent),
                onClickMyCarLabel = { onEvent(CarControlEvent.CarControlAction.MyCarClick) },
                onClickHazardLight = { onEvent(CarControlEvent.CarControlAction.HazardLightClick) },
                onClickHonkHorn = { onEvent(CarControlEvent.CarControlAction.HonkHornClick) },
                onClickMaxHeater = { onEvent(CarControlEvent.CarControlAction.MaxHeaterClick) },
                onClickMaxCooling = { onEvent(CarControlEvent.CarControlAction.MaxCoolingClick) },
            )

            is ScreenState.DefaultState -> CarOwnerMyInfoBannerLayout(
                modifier = Modifier.fillMaxWidth(),
                pageCount = state.visibleItems.size,
                pagerState = pagerState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                spacing = 8.dp,
            ) { page ->
                MyInfoBannerCard(state.visibleItems[page], onEvent)
            }
        }
    }
}

/** One status card: its title, and a click that reports the card's state. */
@Composable
private fun MyInfoBannerCard(
    carInfo: InsuranceState,
    onEvent: (CarControlEvent) -> Unit,
) {
    val event = when (carInfo) {
        is InsuranceState.CarSearchState -> CarControlEvent.CarSelectionEvent.CarBannerClick(carInfo)
        is InsuranceState.ExpiryState -> CarControlEvent.BannerEvent.BannerClick(carInfo)
        is InsuranceState.RecallState -> CarControlEvent.AdBannerEvent.AdBannerClick(carInfo)
        is InsuranceState.RegistrationState -> CarControlEvent.InsuranceEvent.InsuranceBannerClick(carInfo)
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onEvent(event) },
    ) {
        Row(modifier = Modifier.padding(16.dp)) {
            when (carInfo) {
                is InsuranceState.CarSearchState -> MyVehicleTextSlot()
                is InsuranceState.ExpiryState -> InspectionExpiryTextSlot()
                is InsuranceState.RecallState -> RecallInfoTitleSlot()
                is InsuranceState.RegistrationState -> InsuranceTitleTextSlot()
            }
            // The card's value: the selected car's number and name, or its recall count.
            val value = when (carInfo) {
                is InsuranceState.CarSearchState.CarSearchDefault -> listOfNotNull(carInfo.carNumber, carInfo.carName).joinToString(" ")
                is InsuranceState.RecallState.RecallDefault -> "${carInfo.recallCount}개"
                is InsuranceState.RecallState.RecallNew -> "${carInfo.recallCount}개"
                is InsuranceState.RecallState.RecallComplete -> "${carInfo.recallCount}개"
                else -> null
            }
            value?.let { Text(it, modifier = Modifier.padding(start = 8.dp), style = title2Bold.updateSizeToDp(), color = DesignColorPalette.neutral1) }
        }
    }
}
