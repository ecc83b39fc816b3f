/*
 * Holds the decoded GPS-on and GPS-off icon lists produced by CarIconReader.
 */
package dlc

import android.graphics.Bitmap

class GpsIconSet(
    val gpsOnIconList: List<Bitmap>,
    val gpsOffIconList: List<Bitmap>
)
