/*
 * Supplies integer-degree angle arithmetic, bounding-box tests, distances and snapping of a
 * position onto a polyline. Angles are whole degrees from atan2(dx, dy), so 0 points along +y and
 * 90 along +x, and offsetPoint follows the same convention through the scaled sine table. The
 * nearestPoint functions walk consecutive vertex pairs, optionally skip segments whose box misses
 * a square around the position, project the position with a PointProjector, and keep the segment
 * with the highest positive score; with no such segment they return the position with
 * Int.MAX_VALUE distance.
 */
package app.download2

import app.geom.BoundingBox
import app.geom.DoublePoint
import app.geom.FloatPoint
import app.geom.IntPoint
import app.geom.IntPolygon
import app.geom.PointProjector
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object GeometryUtils {

  /**
   * Truncates toward zero before wrapping negatives, so -PI/2 gives -90 and then 270.
   */
  fun radiansToDegrees(radians: Double): Int {
    val degrees = (radians * 180 / Math.PI).toInt()
    return if (degrees < 0) degrees + 360 else degrees
  }
  // Sine of 0..179 degrees, scaled by 1024.
  @JvmField val sineTable = intArrayOf(
  0, 18, 36, 54, 71, 89, 107, 125, 143,
  160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
  350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
  512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
  658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
  784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
  887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
  962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
  1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024,
  1024, 1024, 1023, 1023, 1022, 1020, 1018, 1016, 1014, 1011,
  1008, 1005, 1002, 998, 994, 989, 984, 979, 974, 968,
  962, 956, 949, 943, 935, 928, 920, 912, 904, 896,
  887, 878, 868, 859, 849, 839, 828, 818, 807, 796,
  784, 773, 761, 749, 737, 724, 711, 698, 685, 672,
  658, 644, 630, 616, 602, 587, 573, 558, 543, 527,
  512, 496, 481, 465, 449, 433, 416, 400, 384, 367,
  350, 333, 316, 299, 282, 265, 248, 230, 213, 195,
  178, 160, 143, 125, 107, 89, 71, 54, 36, 18)

  fun createPolygon(count: Int): IntPolygon =
      IntPolygon(count, Array(count) {IntPoint()})

  fun createIntPoint(x: Int, y: Int): IntPoint = IntPoint(x, y)

  /**
   * Wraps the sum into 0..359, e.g. 350 and 20 give 730 % 360 = 10; a sum below -360 still yields
   * a negative result.
   */
  fun addAngles(first: Int, second: Int): Int =
      (second + 360 + first) % 360

  /**
   * Signed shortest turn, in -180..180 when both angles are in 0..359: from 350 to 10 gives -340 +
   * 360 = 20, from 10 to 350 gives -(360 - 340) = -20.
   */
  fun angleDelta(from: Int, to: Int): Int {
    var diff = to - from
    if (diff > 180) diff = -(360 - diff) else if (diff < -180) diff += 360
    return diff
  }

  fun unionMbr(aMbr1: BoundingBox, aMbr2: BoundingBox): BoundingBox = BoundingBox(
      IntPoint(min(aMbr1.min.x, aMbr2.min.x), min(aMbr1.min.y, aMbr2.min.y)),
      IntPoint(max(aMbr1.max.x, aMbr2.max.x), max(aMbr1.max.y, aMbr2.max.y)))

  fun pointDistance(aP1: IntPoint, aP2: IntPoint): Double = numberDistance(aP1.x, aP1.y, aP2.x, aP2.y)

  /**
   * When start exceeds end the range wraps through 0, so start 300 and end 30 accept 350 and 10
   * but not 100; both ends are inclusive.
   */
  fun isAngleBetween(angle: Int, start: Int, end: Int): Boolean =
      if (start < end) (angle >= start && angle <= end) else angle <= end || angle >= start

  fun preciseDistance(aP1: DoublePoint, aP2: DoublePoint): Double =
      sqrt((aP2.x - aP1.x)*(aP2.x - aP1.x)+(aP2.y - aP1.y)*(aP2.y - aP1.y))

  /**
   * Returns red, green, blue, alpha scaled to 0..1, so 0x80FF0000 gives 1, 0, 0 and 128/255.
   */
  fun argbToFloats(argb: Int): FloatArray = floatArrayOf(
      (argb shr 16 and 0xFF) / 255f,
      (argb shr 8 and 0xFF) / 255f,
      (argb and 0xFF) / 255f,
      (argb shr 24 and 0xFF) / 255f)

  fun newFloatPoint(): FloatPoint = FloatPoint(0f, 0f)
  fun newDoublePoint(x: Double, y: Double): DoublePoint = DoublePoint(x, y)
  /**
   * atan2 takes dx first, so a step of (1, 0) gives 90 and (0, 1) gives 0.
   */
  fun bearing(aSp: IntPoint, aEp: IntPoint): Int =
      radiansToDegrees(atan2((aEp.x - aSp.x).toDouble(), (aEp.y - aSp.y).toDouble()))
  fun pointsEqual(aP1: DoublePoint, aP2: DoublePoint): Boolean = aP1.x == aP2.x && aP1.y == aP2.y

  fun angleCosine(from: Int, to: Int): Double {
      val diff = to - from
      val dd = (if (diff < 0) diff + 360 else diff).toDouble()
      return cos(dd / 180.0 * Math.PI)
    }

  /**
   * Boxes that only touch at an edge count as intersecting because both tests use <=.
   */
  fun mbrsIntersect(aMbr1: BoundingBox, aMbr2: BoundingBox): Boolean =
    max(aMbr1.min.x, aMbr2.min.x) <= min(aMbr1.max.x, aMbr2.max.x) &&
        max(aMbr1.min.y, aMbr2.min.y) <= min(aMbr1.max.y, aMbr2.max.y)

  fun mbrContainsIntPoint(aMbr: BoundingBox, aP: IntPoint): Boolean =
      aP.x >= aMbr.min.x && aP.x <= aMbr.max.x && aP.y >= aMbr.min.y && aP.y <= aMbr.max.y

  fun mbrContainsFloatPoint(aP: FloatPoint, aMbr: BoundingBox): Boolean =
    aP.x >= aMbr.min.x && aP.x <= aMbr.max.x && aP.y >= aMbr.min.y && aP.y <= aMbr.max.y

  fun numberDistance(aX1: Number, aY1: Number, aX2: Number, aY2: Number): Double {
    val x = aX2.toDouble() - aX1.toDouble()
    val y = aY2.toDouble() - aY1.toDouble()
    return sqrt(x * x + y * y)
  }

  fun nearestPoint(aPos: IntPoint, aPoly: IntPolygon): PolyMatchingResult {
    var projDist: Int
    val projPoint = DoublePoint(aPos.x.toDouble(), aPos.y.toDouble())
    val segment = IntLine(IntPoint(0, 0), IntPoint(0, 0))
    val segmentMbr = BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
    // Only segments whose box meets this square, 50 units each way from aPos, are projected and
    // scored.
    val searchMbr = BoundingBox(
      IntPoint(aPos.x - 50, aPos.y - 50),
      IntPoint(aPos.x + 50, aPos.y + 50)
    )
    val pp = PointProjector()
    val pointCount = aPoly.cnt
    var segIdx = -1
    var largestScore = 0
    var minProjDist = Int.MAX_VALUE
    for (i in 0 until pointCount - 1) {
      // Fresh IntPoint copies, so the reused segment never holds a reference into the polygon.
      segment.start = aPoly.points[i].run {IntPoint(x, y)}
      segment.end = aPoly.points[i + 1].run {IntPoint(x, y)}
      segmentMbr.set(segment.start.x, segment.start.y, segment.end.x, segment.end.y)
      if (mbrsIntersect(searchMbr, segmentMbr)) {
        pp.project(aPos, segment)
        projDist = pp.distance.toInt()
        val dd = min(projDist * 10, 45000)
        val angleDist = min(0, 45000)
        // The penalty grows quadratically with distance: projDist 3 gives dd 30 and a score of
        // 1000000 - (30 + 30*31/2) = 999505.
        val score = 1000000 - (angleDist + (angleDist * (angleDist + 1) shr 1)) - (dd + (dd * (dd + 1) shr 1))
        // Strict comparison keeps the earliest segment on ties, and a score must exceed 0 to be
        // chosen at all.
        if (score > largestScore) {
          largestScore = score
          segIdx = i
          minProjDist = projDist
          projPoint.x = pp.point.x
          projPoint.y = pp.point.y
        }
      }
    }
    // segIdx is the index of the chosen segment's first vertex; without a match the result is
    // aPos, segment 0 and Int.MAX_VALUE.
    return if (segIdx >= 0) PolyMatchingResult(projPoint, segIdx, minProjDist)
    else PolyMatchingResult(DoublePoint(aPos.x.toDouble(), aPos.y.toDouble()), 0, Int.MAX_VALUE)
  }

  /**
   * Scores every segment from start until end with no bounding-box filter; points[i + 1] is read,
   * so end must itself be a valid vertex index.
   */
  fun nearestPointInRange(aPos: IntPoint, aPoly: IntPolygon, start: Int, end: Int): PolyMatchingResult {
    var projDist: Int
    val projPoint = DoublePoint(aPos.x.toDouble(), aPos.y.toDouble())
    val segment = IntLine(IntPoint(0, 0), IntPoint(0, 0))
    val pp = PointProjector()
    var largestScore = 0
    var minProjDist = Int.MAX_VALUE
    var segIdx = -1
    for (i in start until end) {
      segment.start = aPoly.points[i]
      segment.end = aPoly.points[i + 1]
      pp.project(aPos, segment)
      projDist = pp.distance.toInt()
      val dd = min(projDist * 10, 45000)
      val angleDist = min(0, 45000)
      val score =   1000000 - (angleDist + (angleDist * (angleDist + 1) shr 1)) - (dd + (dd * (dd + 1) shr 1))
      if (largestScore < score) {
        largestScore = score
        segIdx = i
        minProjDist = projDist
        projPoint.x = pp.point.x
        projPoint.y = pp.point.y
      }
    }
    // Without a match the segment index reported is start rather than 0.
    return if (segIdx >= 0) PolyMatchingResult(projPoint, segIdx, minProjDist)
    else PolyMatchingResult(DoublePoint(aPos.x.toDouble(), aPos.y.toDouble()), start, Int.MAX_VALUE)
  }

/**
 * Works like nearestPoint but searches a square of 500 units and adds a penalty for how far each
 * segment's bearing turns away from heading.
 */
fun nearestPointWithHeading(aPos: DoublePoint, heading: Int, aPoly: IntPolygon): PolyMatchingResult {
  var projDist: Int
  val projPoint = DoublePoint(aPos.x, aPos.y)
  val segment = IntLine(IntPoint(0, 0), IntPoint(0, 0))
  val segmentMbr = BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
  val searchMbr = BoundingBox(
    IntPoint((aPos.x - 500).toInt(), (aPos.y - 500).toInt()),
    IntPoint((aPos.x + 500).toInt(), (aPos.y + 500).toInt())
  )
  val pp = PointProjector()
  val pointCount = aPoly.cnt
  var segIdx = -1
  var largestScore = 0
  var minProjDist = Int.MAX_VALUE
  for (i in 0 until pointCount - 1) {
    segment.start = aPoly.points[i].run { IntPoint(x, y) }
    segment.end = aPoly.points[i + 1].run { IntPoint(x, y) }
    segmentMbr.set(segment.start.x, segment.start.y, segment.end.x, segment.end.y)
    if (mbrsIntersect(searchMbr, segmentMbr)) {
      // A negative heading means the heading is unknown and is not scored
      val angleDist = min(if (heading >= 0)
        abs(angleDelta(heading, bearing(segment.start, segment.end)))
      else
        0, 45000)
      pp.project(aPos.x, aPos.y, segment.start.x, segment.start.y, segment.end.x, segment.end.y)
      projDist = pp.distance.toInt()
      val dd = min(projDist * 10, 45000)
      // Heading 90 against a segment bearing 100 gives angleDist 10, which adds 10 + 10*11/2 = 65
      // to the penalty before the distance term.
      val score = 1000000 - (angleDist + (angleDist * (angleDist + 1) shr 1)) - (dd + (dd * (dd + 1) shr 1))
      if (score > largestScore) {
        largestScore = score
        segIdx = i
        minProjDist = projDist
        projPoint.x = pp.point.x
        projPoint.y = pp.point.y
      }
    }
  }
  // The fallback hands back the caller's aPos object itself.
  return if (segIdx >= 0) PolyMatchingResult(projPoint, segIdx, minProjDist)
  else PolyMatchingResult(aPos, 0, Int.MAX_VALUE)
}

  fun bearingInt(aSp: IntPoint, aEp: IntPoint): Int =
      radiansToDegrees(atan2((aEp.x - aSp.x).toDouble(), (aEp.y - aSp.y).toDouble()))

  /**
   * Takes cosine as the sine of angle + 90; angle must be at least -360, or the table index goes
   * negative.
   */
  fun offsetPoint(aP: IntPoint, angle: Int,  distance: Int): IntPoint {
    val adjustedAngle1 = (angle + 360) % 360
    val adjustedAngle2 = (angle + 450) % 360
    // Angles 180..359 reuse the table negated, since sin(a + 180) = -sin(a).
    val sine = if (adjustedAngle1 < 180) sineTable[adjustedAngle1] else -sineTable[adjustedAngle1 - 180]
    val cosine = if (adjustedAngle2 < 180) sineTable[adjustedAngle2] else -sineTable[adjustedAngle2 - 180]
    // shr 10 divides by the table's scale of 1024, rounding down; angle 90 and distance 100 give
    // dx = 1024*100 shr 10 = 100 and dy = 0, matching bearing's convention.
    val dx = (sine * distance) shr 10
    val dy = (cosine * distance) shr 10
    return IntPoint(aP.x + dx, aP.y + dy)
  }
}
