package fail

import com.brisavik.navi.vertical.valet.presentation.base.ValetViewModel

/**
 * View model of the valet failure screen: its two buttons go home or to customer service.
 */
class FailViewModel : ValetViewModel() {

    fun onClickGoToHome() {
        commonUIEvent.updateEvent(ValetEvent.GoToHome())
    }

    fun onClickGoToCS() {
        commonUIEvent.updateEvent(ValetEvent.Finish)
    }
}
