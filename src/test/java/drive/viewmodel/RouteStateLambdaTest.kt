package drive.viewmodel

import app.drive.model.DisplayMode
import app.drive.model.DriveUIModel
import app.drive.model.DriveUIModel.Type2
import app.drive.settings.DriveSettingsState
import app.drive.settings.DriveSettingsState.SettingsData
import app.theme.ThemeType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

// The drive screen's model joins each child state into its own field; isNight alone is worked out, from the
// night flag of the settings' route section.
class RouteStateLambdaTest {

    private fun merge(type: Type2, theme: ThemeType, isDayWeather: Boolean, settings: DriveSettingsState) =
        with(DriveUIModel.EMPTY) {
            runBlocking {
                routeStateLambda(
                    type, theme, isDayWeather, rgUIModel, bottomUIModel, safetyBottomUIModel, centerDirectionUIModel,
                    jcUIModel, speedUIModel, laneUIModel, hipassUIModel, signUIModel, fullRouteUIModel,
                    sectionInfoUIModel, settings, highwayUIModel, blackBoxBtnUIModel, trafficBtnUIModel,
                    searchCategoryUIModel, searchListUIModel, topBirdBtnUIModel, toastMessages, cctvUiModelTop,
                    mapAnchorUIModel, teltevioUIModel, citsUIModel, checkInUIModel, indoorUIModel, indoorFloorUIModel,
                    indoorInfoUIModel, indoorLoadingUIModel, indoorSearchUIModel, indoorSearchBtnUIModel,
                    indoorBottomUIModel, indoorParkingGuideUIModel, hudUIModel, commonDialogUIModel, yugoUIModel,
                    finUIModel, searchRefreshUIModel, markerListUIModel, emergencyUIModel, parkingTooltipUIModel,
                    seasonalUIModel
                )
            }
        }

    private val nightSettings = SettingsData(
        SettingsData.VolumeSetting.empty,
        SettingsData.RouteSetting.empty.copy(nightMode = DisplayMode.ALWAYS, isNight = true),
        SettingsData.SoundSetting.empty, isViaExist = false, visitJordiTheme = false
    )

    @Test
    fun aNightRouteSettingMakesTheModelNightAndEveryStateKeepsItsField() {
        assertEquals(
            DriveUIModel.EMPTY.copy(
                type = Type2.Drive.DriveFullRoute, isNight = true, themeType = ThemeType.NaviBlack,
                settingUIModel = nightSettings
            ),
            merge(Type2.Drive.DriveFullRoute, ThemeType.NaviBlack, false, nightSettings)
        )
    }

    @Test
    fun noSettingsYetIsDayWhateverTheWeatherFlag() {
        val model = merge(Type2.Drive.DriveDefault, ThemeType.ThemeTypeDefault, true, DriveSettingsState.SettingsEmpty)
        assertEquals(false, model.isNight)
        assertEquals(true, model.isMelneNoOn)
    }
}
