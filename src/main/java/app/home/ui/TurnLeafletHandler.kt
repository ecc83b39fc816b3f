/*
 * Posts a turn-off when insurance is null; otherwise it passes the leaflet code to
 * isMelneNoTurnOn, and does nothing at all if leafletData or its code is null.
 */
package app.home.ui

import app.vertical.MelneNoData
import app.home.viewmodel.MelneNoViewModel

class TurnLeafletHandler(private val melneNoViewModel: MelneNoViewModel) : (MelneNoData.Insurance?) -> Unit {
    override fun invoke(insurance: MelneNoData.Insurance?) {
        when {
            insurance == null -> melneNoViewModel.postTurnOff()
            else -> insurance.leafletData?.code?.let(melneNoViewModel::isMelneNoTurnOn)
        }
    }
}
