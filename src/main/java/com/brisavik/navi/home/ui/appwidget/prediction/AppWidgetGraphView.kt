package com.brisavik.navi.home.ui.appwidget.prediction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.theme.ColorRes
import app.res2.DimenRes
import app.widget.prediction.PredictionData

/**
 * Create a new instance of [AppWidgetGraphView] class
 * context 데이터
 * attrs AttributeSet class
 * defStyleAttr   An attribute in the current theme that contains a
 *        reference to a style resource that supplies default values for
 *        the view. Can be 0 to not look for defaults.
 */
class AppWidgetGraphView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

    }

    companion object {

        fun createGraph(
            context: Context,
            appWidgetWidthPx: Int,
            appWidgetHeightPx: Int,
            predictionDataList: List<PredictionData>?
        ): Bitmap? {
            // 이전에 생성한 predictionList를 사용하여 Graph 데이터 표시

            if (null == predictionDataList || appWidgetWidthPx <= 0 || appWidgetHeightPx <= 0) return null // 이미지 데이터 생성에 사용할 그래프 정보가 없거나 생성 불가능한 이미지 크기인 경우 처리하지 않음

            // 이미지 크기
            val bitmapWidth = appWidgetWidthPx // 이미지 가로 길이
            val bitmapHeight = appWidgetHeightPx // 이미지 세로 길이
            val graphicHeightMargin = 20 // 그래프 영역의 외곽 여백 (상하)
            val graphicHeight = bitmapHeight - graphicHeightMargin
            val pointRadius =
                context.resources.getDimension(DimenRes.dimens_type) * context.resources.displayMetrics.density // 기준점 표시 크기
            val _mRect = Rect()

            // 생성할 이미지를 할당 (가로, 세로, 비트맵을 표현하기 위해서 지원하는 픽셀
            // 픽셀색상: 투명(alpha) R, G, B 각각에 대해 1픽셀당 8비트 4개를 표현, 즉 픽셀당 ARGB합이 32비트 (Bit)
            _mRect.set(0, 0, bitmapWidth, bitmapHeight)
            val bitmap =
                Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            // 이미지 자원을 참조하여서 캔버스 구성
            val canvas = Canvas()
            canvas.setBitmap(bitmap)
            // 비트맵으로 부터 캔버스를 생성

            // 표시를 위한 정보
            val yArray: MutableList<Int> = ArrayList()
            val predictionSize = predictionDataList.size
            for (i in 0 until predictionSize) {
                // Index 0 is never plotted; only entries from the second one on become graph
                // points.
                if (i > 0) yArray.add(predictionDataList[i].time) // 그래프 작성을 위해서 y축 값만 별도로 관리
            }
            val size = yArray.size
            var max = 0
            var min = 0
            for (i in 0 until size) {
                // 범위를 구성
                if (max < yArray[i]) max = yArray[i]

                // Zero serves as "min not yet set", so the first value fills it.
                if (min == 0) {
                    min = yArray[i]
                } else if (min > yArray[i]) {
                    min = yArray[i]
                }
            }
            // An empty list or a single entry also leaves both at zero and returns no image.
            if (min == 0 && max == 0) return null // 배열은 "0" 인 값을 이용하여 그래프 데이터를 못만든다.

            // 간격 구하기
            var term = graphicHeight
            // Integer pixels per time unit. Height 120 gives 100 usable; min 10, max 30 gives term
            // 5. Equal values keep the full height, but the offset is zero, so y = 101.
            if (min != max) term = graphicHeight / (max - min)
            // 전체 높이에 간격 비율
            var startTerm = 0

            // 가로를 8등분한 간격으로 각 점의 x 위치를 정한다.
            val startX = 0
            val endX = bitmapWidth
            // Points sit at odd multiples of gap (gap, 3gap, 5gap, 7gap). With width 400 they fall
            // at 50, 150, 250 and 350. A fifth point would land past the right edge.
            val gap = (endX - startX) / 8 // 위치 및 간격을 조절하기 위한 값을 구한다.
            val path = Path()

            // 간격 사이에 원좌표 추가 하기
            val itrTime = yArray.iterator()
            while (itrTime.hasNext()) {
                val i_time = itrTime.next()
                // Larger values go higher. With the numbers above, 30 gives y = 1 and 10 gives y =
                // 101.
                var y = graphicHeight - (i_time - min) * term + 1
                // 표시 위치 및 간격

                if (y < 15) y = 15 // 최소 높이 제한

                // The post-increment makes startTerm - 1 the zero-based index of this point below.
                if (startTerm++ == 0) {
                    path.moveTo(gap.toFloat(), y.toFloat())
                } else {
                    path.lineTo((gap * ((startTerm - 1) * 2 + 1)).toFloat(), y.toFloat()) // 고정된 x축 간격으로 그리기
                }

                // Y축 값을 하나씩 등록하여 표시
                val pathPoint = Path()
                pathPoint.moveTo((gap * (((startTerm - 1) * 2) + 1)).toFloat(), y.toFloat()) // 2등분 단위로 원을 하나씩 그림
                pathPoint.addCircle(
                    (gap * (((startTerm - 1) * 2) + 1)).toFloat(),
                    y.toFloat(),
                    pointRadius + 2,
                    Path.Direction.CW
                ) // 현재 점을 추가

                val pointPaint = Paint()
                pointPaint.color = ContextCompat.getColor(context, ColorRes.base_bg_color)
                pointPaint.style = Paint.Style.FILL_AND_STROKE
                // A wide stroke around the r + 2 circle, so the dot is larger than the line width.
                pointPaint.strokeWidth = 4 * pointRadius - 2
                // 원이 일정크기 보다 작지 않도록 한다.
                canvas.drawPath(pathPoint, pointPaint) // 제거하면 지점 표시 안됨
            }

            // 그래프 그리기
            val paint = Paint()
            paint.color = ContextCompat.getColor(context, ColorRes.base_bg_color)
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            paint.strokeWidth = pointRadius + 1
            canvas.drawPath(path, paint)
            path.reset()

            return bitmap
        }
    }
}
