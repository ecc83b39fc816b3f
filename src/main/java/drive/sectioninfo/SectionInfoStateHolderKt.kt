/*
 * Builds a SectionInfoStateHolder once and keeps it across recompositions. Because remember has no
 * keys, the holder keeps the first State objects, sheet state and list state it was given.
 * Different instances passed later are ignored, although the held States still give their current
 * values. By default the sheet allows a half-expanded position.
 */
package drive.sectioninfo

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.bottomsheet.BottomSheetState
import app.bottomsheet.rememberDriveBottomSheetState
import app.drive.section.DriveSectionUiModel
import app.drive.model.DriveUIModel.Type2 as StateType
import app.theme.ThemeType
import androidx.compose.ui.geometry.Size

@Composable
internal fun rememberSectionInfoStateHolder(
    uiModel: State<DriveSectionUiModel?>,
    stateType: State<StateType?>,
    isPortrait: State<Boolean?>,
    screenSize: State<Size?>,
    driveTheme: State<ThemeType?>,
    bottomSheetState: BottomSheetState = rememberDriveBottomSheetState(
        enableHalfExpanded = true,
    ),
    lazyScrollState: LazyListState = rememberLazyListState()
) = remember {
    SectionInfoStateHolder(
        uiModel = uiModel,
        bottomSheetState = bottomSheetState,
        stateType = stateType,
        isPortrait = isPortrait,
        screenSize = screenSize,
        lazyScrollState = lazyScrollState,
        driveTheme = driveTheme,
    )
}
