package app.event

import android.graphics.Bitmap
import app.location4.Location2

/**
 * As a data class, equality also compares gateImg and gateInfo.
 */
data class HipassInfo(

    /** 정보 - 안내 vector 에서의 index 값 */
    internal val rgIdx: Int,

    /** 정보 - 좌표값 */
    val location: Location2,

    /** 하이패스 차로의 종류 정보 리스트. */
    val gateInfo: List<Number>,

    /** 하이패스 이미지 정보. */
    val gateImg: Bitmap?,
)
