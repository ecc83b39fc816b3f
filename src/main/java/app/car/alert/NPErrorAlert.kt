/*
 * Shows an in-car error popup for a stored NPError. The title and button texts come from the
 * error's auto-display helpers, and the subtitle is built from notice text carried in the error's
 * extra. The setters return the same instance for chaining, and show() does nothing until
 * setNPError has been called.
 */
package app.car.alert

import androidx.car.app.CarContext
import app.error.Notice
import com.brisavik.navi.drive.sdk.domain.model.NPError
import navi.errormsg.NaviErrorMessages.cancelBtnStringForAuto
import navi.errormsg.NaviErrorMessages.okBtnStringForAuto
import navi.errormsg.NaviErrorMessages.toErrorMsgForAuto

class NPErrorAlert(private val carContext: CarContext): ApproachPopup{
    private var npError: NPError? = null
    private var onPositiveButtonClick: () -> Unit = {}
    private var onNegativeButtonClick: () -> Unit = {}
    private var onAlertDismiss: () -> Unit = {}

    fun setNPError(npError: NPError): NPErrorAlert {
        this.npError = npError
        return this
    }

    override fun setOnAlertDismiss(onDismiss: () -> Unit): ApproachPopup {
        this.onAlertDismiss = onDismiss
        return this
    }

    override fun setOnNegativeButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onNegativeButtonClick = onClick
        return this
    }

    override fun setOnPositiveButtonClick(onClick: () -> Unit): ApproachPopup {
        this.onPositiveButtonClick = onClick
        return this
    }

    override fun show() {
        npError?.let { error ->
            val msg = error.toErrorMsgForAuto()
            val title = (error.extra as? Notice.NoticeItem)?.title
            val desc = (error.extra as? Notice.NoticeItem)?.desc
            // Joins the NoticeItem title and desc with no separator; for example, title "A" with
            // desc null gives "A". The result is null when extra is not a NoticeItem or when both
            // parts are null or empty.
            val fullMsg = if (!title.isNullOrEmpty() || !desc.isNullOrEmpty()) "${title.orEmpty()}${desc.orEmpty()}"
            else null
            // The alert id is the millisecond clock truncated to an Int. The stored callbacks are
            // passed as their values at the moment show() runs.
            carContext.showAlert(
                alertId = System.currentTimeMillis().toInt(),
                duration = 5000,
                title = msg,
                subTitle = fullMsg,
                positiveText = error.okBtnStringForAuto(),
                negativeText = error.cancelBtnStringForAuto(),
                onPositiveButtonClick = onPositiveButtonClick,
                onNegativeButtonClick = onNegativeButtonClick,
                onDismissDialog = onAlertDismiss,
            )
        }
    }
}
