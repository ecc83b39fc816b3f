package fullroute

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import app.drive.model.DriveUIModel.Type2
import app.routes.RouteTabState
import app.theme.ThemeType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The drive screen shows the full-route panel only with route data loaded and only in Drive.FullRoute.
class FullRouteStateTest {

    private val routeData = RouteTabState.RouteTabData(FirstAvoidItem("", true, emptyList()), null, emptyList())

    private fun isVisible(uiModel: RouteTabState, type: Type2) = FullRouteState(
        mutableStateOf(uiModel), mutableStateOf(type), mutableStateOf(true), mutableStateOf(Size(1080f, 1920f)),
        mutableStateOf(false), mutableStateOf(false), mutableStateOf<ThemeType>(ThemeType.ThemeTypeDefault),
        LazyListState(), LazyGridState()
    ).isVisible.value

    @Test
    fun routeDataShowsOnlyInFullRouteMode() {
        assertTrue(isVisible(routeData, Type2.Drive.DriveFullRoute))
        assertFalse(isVisible(routeData, Type2.Drive.DriveDefault))
    }

    @Test
    fun noRouteDataHidesEvenInFullRouteMode() {
        assertFalse(isVisible(RouteTabState.EmptyRouteTabState, Type2.Drive.DriveFullRoute))
    }
}
