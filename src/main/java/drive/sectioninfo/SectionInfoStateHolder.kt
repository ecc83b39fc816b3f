/*
 * Groups the Compose state used by the drive section info UI, including the bottom sheet and list
 * scroll state. isVisible is derived, so its readers update only when it flips. It is true only
 * when the model is Detail and the type is DriveSectionInfo.
 */
package drive.sectioninfo

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.bottomsheet.BottomSheetState
import app.drive.section.DriveSectionUiModel
import app.drive.model.DriveUIModel.Type2 as StateType
import app.theme.ThemeType
import androidx.compose.ui.geometry.Size

class SectionInfoStateHolder(
    val uiModel: State<DriveSectionUiModel?>,
    val bottomSheetState: BottomSheetState,
    val stateType: State<StateType?>,
    private val isPortrait: State<Boolean?>,
    private val screenSize: State<Size?>,
    val lazyScrollState: LazyListState,
    val driveTheme: State<ThemeType?>,
) {
    val isVisible = derivedStateOf {
        uiModel.value is DriveSectionUiModel.Detail &&
                stateType.value is StateType.Drive.DriveSectionInfo
    }
}
