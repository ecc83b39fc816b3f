/*
 * Sends an availability check to DlcStatusChecker's sound or car-icon method by DlcType. The
 * result may be null.
 */
package dlc.control

import dlc.DlcType
import app.dlc.check.CheckResult
import app.dlc.check.DlcStatusChecker

class DlcAvailabilityChecker(private val currentDlcRepository: DlcStatusChecker) {
    suspend operator fun invoke(id: String, type: DlcType): CheckResult? {
        return when (type) {
            DlcType.SOUND -> currentDlcRepository.checkSoundDlc(id)
            DlcType.CAR_ICON -> currentDlcRepository.checkCarIconDlc(id)
        }
    }
}
