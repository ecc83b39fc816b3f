package app.nearby

import com.brisavik.navi.drive.sdk.domain.model.NPError

/** Asks the navi screen to show an error pop-up for an NPError. */
class ErrorPopUpShower(private val navi: NaviScreen) : (NPError, () -> Unit, (() -> Unit)?) -> Unit {

    override fun invoke(error: NPError, confirm: () -> Unit, cancel: (() -> Unit)?) {
        // confirm is required and cancel may be null. Both are forwarded unchanged.
        navi.showNPErrorDialog(error, confirm, cancel)
    }
}
