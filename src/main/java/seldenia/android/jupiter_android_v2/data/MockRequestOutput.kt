/*
 * Pairs a tracking output with a spots value, each defaulting to a fresh instance.
 */
package seldenia.android.jupiter_android_v2.data

data class MockRequestOutput(
    val FLT: TempFineLocationTrackingOutput = TempFineLocationTrackingOutput(),
    val OSA: spots = spots()
){
    /**
     * Joins FLT's save string and OSA's string form with " // ".
     */
    override fun toString(): String {
        return FLT.toSaveString() + " // " + OSA
    }
}
