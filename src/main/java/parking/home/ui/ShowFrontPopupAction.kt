/*
 * Shows a front popup. It first sets RalvaLor.noMoreFrontPopupUntilAppDestroyed, so
 * CheckNoMorePopup returns true afterwards. It then emits a ShowFrontPopup event with the mapped
 * popup, a no-more launcher bound to the view model, and three empty callbacks.
 */
package parking.home.ui

import app.parking5.RalvaLor
import app.webview.popup.FrontPopup
import mapper.PopupMapper

class ShowFrontPopupAction(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun invoke(popupInfo: FrontPopup) {
        RalvaLor.noMoreFrontPopupUntilAppDestroyed = true
        viewModel.updateUiEvent(
            ParkingHomeViewModel.UiEvent.ShowFrontPopup(
                popup = PopupMapper.toUI(popupInfo),
                launchSetNoMore = LaunchSetFrontPopupNoMoreLambda(viewModel),
                setFrontPopupDeletedCallback = NoopActionB,
                setClosedCallback = NoopActionC,
                setActionCallback = NoopActionD
            )
        )
    }
}
