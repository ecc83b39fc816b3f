package ui.graph

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

/**
 * Builds a triangle with its apex at top center and its base on the bottom edge. Each corner is
 * rounded by a quadratic curve whose control point is the sharp corner.
 */
fun DrawScope.roundTrianglePath(cornerRadius : Float): Path {
    return Path().apply {
        val width = this@roundTrianglePath.size.width
        val height = this@roundTrianglePath.size.height
        val halfWidth = this@roundTrianglePath.size.width / 2
        // insideAngle is the base angle and outsideAngle is half the apex angle. For example,
        // width 100 and height 50 make both 45°.
        val insideAngle = atan(height / halfWidth)
        val outsideAngle = atan(halfWidth / height)
        // 상단 부분 곡선형 삼각형 그리기
        moveTo(halfWidth + cornerRadius * sin(outsideAngle), cornerRadius * cos(outsideAngle)) // 상단 중앙
        relativeQuadraticBezierTo(
            dx1 = -cornerRadius * sin(outsideAngle),
            dy1 = -cornerRadius * cos(outsideAngle),
            -(cornerRadius * sin(outsideAngle)) * 2,
            0f
        ) // 다시 수평으로 이동

        // 왼쪽 부분 곡선형 삼각형 그리기
        val inBottomRadius = cornerRadius * cos(insideAngle)
        val outBottomRadius = cornerRadius * sin(insideAngle)
        val circleEdge = height - cornerRadius * sin(insideAngle)
        // This point lies on the left side, cornerRadius away from the bottom-left corner.
        lineTo(0f + inBottomRadius, circleEdge)

        relativeQuadraticBezierTo(
            dx1 = -inBottomRadius,
            dy1 = outBottomRadius,
            dx2 = -inBottomRadius + cornerRadius, // 오른쪽으로 이동
            dy2 = outBottomRadius
        ) // 다시 아래로 이동

        // 오른쪽 아래 부분 곡선형 삼각형 그리기
        val rightInBottomCircle = cornerRadius * cos(insideAngle)
        val rightOutBottomCircle = cornerRadius * sin(insideAngle)

        lineTo(width - cornerRadius, height) // 오른쪽으로 이동
        // The curve ends cornerRadius up the right side, and close() joins it back to the start.
        relativeQuadraticBezierTo(
            dx1 = cornerRadius, // 오른쪽으로 이동
            dy1 = 0f,
            dx2 = cornerRadius - rightInBottomCircle,
            dy2 = -rightOutBottomCircle
        ) // 다시 위로 이동

        // 닫기
        close()
    }
}
