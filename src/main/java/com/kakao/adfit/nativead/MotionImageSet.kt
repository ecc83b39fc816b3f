/*
 * Groups a motion ad's loaded bitmaps and passes the text image, with its source, to AroundInfo.
 */
package com.kakao.adfit.nativead

import android.graphics.Bitmap

internal class MotionImageSet(
    internal val motion: NativeAd2.Motion,
    internal val videoImage: Bitmap,
    internal val backgroundImage: Bitmap,
    internal val textImage: Bitmap,
    internal val objectImages: List<Bitmap>
) : AroundInfo(motion.textImage, textImage, null)
