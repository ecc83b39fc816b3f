package mapstyle

import android.graphics.PointF
import com.kakao.vectormap.label.Transition

/**
 * Style for a marker label: by default the anchor is centred at (0.5, 0.5), the text size is 9,
 * and labels scale in and out.
 */
data class LabelStyleItem(
    val minZoomLevel: Int? = null,
    val anchorPoint: PointF = PointF(.5f, .5f),
    val textSize: Float = 9f,
    val enterTransition: Transition = Transition.Scale,
    val exitTransition: Transition = Transition.Scale
)
