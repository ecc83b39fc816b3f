/*
 * Bundles a UnitDRInfo, a channel count, a FineLocationTrackingOutput, a success flag and a
 * heading into one record.
 */
package seldenia.android.jupiter_android_v2.data

data class TrajectoryInfo (
    val unitDRInfo: UnitDRInfo,
    var numChannels: Int = 0,
    val fineLocationTrackingOutput: FineLocationTrackingOutput,
    var userPmSuccess: Boolean = false,
    var userTuHeading: Float = 0.0F,
){
    /**
     * The generated copy() would share unitDRInfo with this instance. Here the default makes a
     * fresh UnitDRInfo, so changing its var fields on the result leaves this one untouched.
     * fineLocationTrackingOutput goes through its own copy().
     */
    fun copyWithUpdatedValues(
        unitDRInfo: UnitDRInfo = this.unitDRInfo.copy(),
        numChannels: Int = this.numChannels,
        fineLocationTrackingOutput: FineLocationTrackingOutput = this.fineLocationTrackingOutput.copy(),
        userPmSuccess: Boolean = this.userPmSuccess,
        userTuHeading: Float = this.userTuHeading,
    ): TrajectoryInfo {
        return this.copy(
            unitDRInfo = unitDRInfo,
            numChannels = numChannels,
            fineLocationTrackingOutput = fineLocationTrackingOutput,
            userPmSuccess = userPmSuccess,
            userTuHeading = userTuHeading,
        )
    }
}
