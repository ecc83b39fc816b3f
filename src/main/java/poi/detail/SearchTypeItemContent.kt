/*
 * Renders one tab of the search result type selector and reports the option for that tab when it
 * is clicked. Index 0 is the route tab, or the parking-around-goal tab when the option's category
 * is 20. Every other index is the around tab. That choice is made three times, for the click
 * value, the title and the selected flag, so those branches must stay in step.
 */
package poi.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.search.state.SearchListOption

/**
 * 검색결과에서 경로 & 주차 | 근처 탭 UI
 */
@Composable
internal fun LazyItemScope.SearchTypeItemContent(
    index: Int,
    option: SearchListOption,
    onSelected: (SearchListOption) -> Unit,
    isNight: Boolean,
) {
    // 카테고리 20: 주차장
    val onClickOption = if (index == 0) {
        if (option.category == 20) {
            option.copy(type = SearchListOption.SearchType.ParkingAroundGoal)
        } else {
            option.copy(type = SearchListOption.SearchType.Route)
        }
    } else {
        option.copy(type = SearchListOption.SearchType.Around)
    }
    val typeTitle = if (index == 0) {
        if (option.category == 20) {
            typeTitle(SearchListOption.SearchType.ParkingAroundGoal)
        } else {
            typeTitle(SearchListOption.SearchType.Route)
        }
    } else {
        typeTitle(SearchListOption.SearchType.Around)
    }
    // The tab is selected only when the incoming option.type already equals this tab's type.
    // Example: at index 1 the tab is Around and is selected only if option.type is Around,
    // whatever the category.
    val isSelected = if (index == 0) {
        if (option.category == 20) {
            option.type == SearchListOption.SearchType.ParkingAroundGoal
        } else {
            option.type == SearchListOption.SearchType.Route
        }
    } else {
        option.type == SearchListOption.SearchType.Around
    }
    // Remembered against onSelected and the copied option, so the click lambda is rebuilt only
    // when one of them changes by equals.
    val onClick = remember(onSelected, onClickOption) {
        {
            onSelected(onClickOption)
        }
    }
    SearchTypeListItemContent(
        modifier = Modifier.clickable(onClick = onClick),
        typeTitle = typeTitle,
        isSelected = isSelected,
        isNight = isNight
    )
}
