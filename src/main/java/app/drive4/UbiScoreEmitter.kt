/*
 * Publishes the user's UBI score and percent rank as a UiState2.Error on the drive score state;
 * each is null when any link in the ubi chain is null.
 */
package app.drive4

import app.drive.ui.UiState2
import app.identity.UserInfo

class UbiScoreEmitter(
    private val scope: NorleLixViewModel,
    private val userInfo: UserInfo
) {
    suspend fun emit() {
        val ubiScore = userInfo.ubi?.ubiScore?.score
        val percentRank = userInfo.ubi?.ubiScore?.percentRank

        scope.driveScoreMutableState.emit(
            UiState2.Error(
                percentRank,
                ubiScore
            )
        )
    }

}
