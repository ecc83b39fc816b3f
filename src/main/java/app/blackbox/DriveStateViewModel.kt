package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.theme2.AppEnvironment
import teltevio.mainui.MainUiStateHolder
import app.map.model3.PointerSource
import app.navigation.state.TeltevioState
import app.navigation3.PageKey
import app.res4.TelteVioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent

/**
 * 역할:
 * 1. MainUiStateHolder의 UI 상태를 TeltevioState로 변환하여 노출
 * 2. 화면 타입에 따라 TelteVioManager의 Driving View State 설정 및 Indoor 진입/이탈 처리
 */
class DriveStateViewModel(
    viewModelScope: CoroutineScope,
    teltevioMainViewModel: MainUiStateHolder,
    contextManager: AppEnvironment,

    ) : GuideBaseViewModel(), KoinComponent {


    // [Activity Lifecycle]
    // ActivityResume 호출 분기 처리를 위해 UI 상태가 변경되기 전 이전 상태를 추적
    private var currentViewType: DriveUIModel.Type2? = null

    // [UI State Flow]
    // MainUiStateHolder의 UI 상태를 변환하여 UI 스펙(TeltevioState)으로 노출
    val data: StateFlow<TeltevioState> = teltevioMainViewModel.uiState.map { model ->

        val teltevioMediaState = model.mediaState
        // A hidden model always carries a null size.
        if (!model.visible) TeltevioState.TeltevioData(
            teltevioMediaState, model.visible, null
        ) else {
            val defaultSize = model.size
            // The dp height is preferred. A px height is converted only when dp is null, and if
            // both are null the size is null.
            val sharedSize = defaultSize.heightDp ?: defaultSize.heightPx?.let {
                contextManager.pxToDp(it.toInt())
            }
            TeltevioState.TeltevioData(
                teltevioMediaState, model.visible, sharedSize
            )
        }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000L), TeltevioState.EmptyTeltevio
    )


    override fun setOrientation(isPortrait: Boolean) {

    }

    override fun setType(type: DriveUIModel.Type2) {

        // Only the two panning types use touch input; every other type maps to NORMAL.
        val pointerSource = when (type) {

            is DriveUIModel.Type2.Drive.DrivePanning -> {
                PointerSource.TOUCH
            }

            is DriveUIModel.Type2.Safety.SafetyPanning -> {
                PointerSource.TOUCH
            }

            // 그 외 상태
            else -> {
                PointerSource.NORMAL
            }
        }

        // Driving View State 설정
        TelteVioManager.setDriveViewState(pointerSource)
        // Indoor View 처리
        if (type is DriveUIModel.Type2.Indoor) {
            // Runs on every Indoor setType, including repeated ones.
            TelteVioManager.resetBinder()
        } else if (currentViewType is DriveUIModel.Type2.Indoor) {
            // Resume the bound activity delegate when leaving Indoor mode
            TelteVioManager.getBoundActivityDelegate()?.onActivityResume(PageKey.DRIVING_VIEW)
        }
        // This must be assigned after the branch above, because the else-if compares against the
        // previous type. That way the resume fires once per exit from Indoor.
        currentViewType = type
    }
}
