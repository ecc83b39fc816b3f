package app.route.result

import app.error.ErrorCode
import app.error.createNPError
import app.route.events.ShowDriveFerryErrorDialog
import drive.view.dialog.FinishResult
import org.junit.Assert.assertEquals
import org.junit.Test

class NegativeClickHandlerTest {

    @Test
    fun okOnTheFerryErrorDialogRunsItsNegativeAction() {
        var negatives = 0
        val dialog = ShowDriveFerryErrorDialog(createNPError(ErrorCode.R20415), "ok", "cancel", { negatives++ }, true)

        NegativeClickHandler(dialog).invoke(FinishResult.DialogResult.DialogOk)

        assertEquals(1, negatives)
    }
}
