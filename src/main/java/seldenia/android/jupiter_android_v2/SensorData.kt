/*
 * Holds the latest reading of each phone sensor in fixed-size float arrays and renders them as
 * text: one comma-separated line for collection, or a multi-line readout for inspection.
 */
package seldenia.android.jupiter_android_v2

class SensorData {
    var azimuth = 0f
    var acc         = FloatArray(3)
    var gyro        = FloatArray(3)
    var magRaw      = FloatArray(6)
    var gameVector  = FloatArray(4)
    var rotVector   = FloatArray(5)
    var pressure    = FloatArray(1)

    fun toCollectString(): String {
        // Produces 23 columns in a fixed order: acc 1-3, gyro 4-6, magRaw 7-12, gameVector 13-16,
        // rotVector 17-21, pressure 22, azimuth 23.
        return "" +
                "${acc.joinToString(separator = ",")},"            +  // : 3
                "${gyro.joinToString(separator = ",")},"                +  // : 3
                "${magRaw.joinToString(separator = ",")},"              +  // : 6
                "${gameVector.joinToString(separator = ",")},"          +  // : 4
                "${rotVector.joinToString(separator = ",")},${pressure[0]}," +  // : -> 5 + 1(Pressure)
                "$azimuth"
    }
    override fun toString(): String {
        // The time stamp is taken when this is called, not when the values were sampled.
        return "time=${System.currentTimeMillis()}, " +
                "\nacc=${acc.contentToString()}, " +
                "\ngyro=${gyro.contentToString()}, " +
                "\nmagRaw=${magRaw.contentToString()}, " +
                "\ngameVector=${gameVector.contentToString()}, " +
                "\nrotVector=${rotVector.contentToString()}, " +
                "\npressure=${pressure.contentToString()}" +
                ")"
    }
}
