package app.map.marker3

import android.graphics.Bitmap

/**
 * @param gpsOnImgId GPS受信中アイコン ID
 * @param gpsOffImgId GPS非受信アイコン ID
 * @param size アイコンサイズ
 * @param isFlat 平面表示モードフラグ
 */
data class DriveCarIconData(
     val gpsOnImgId: Int,
     val gpsOnImgBitmap: Bitmap,
     val gpsOffImgId: Int,
     val gpsOffImgBitmap: Bitmap,
     val size: Pair<Int, Int>,
     val isFlat: Boolean,
 )
