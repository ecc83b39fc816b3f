/*
 * Integer point arithmetic for KatecPoint, where scaling truncates toward zero; the midpoint,
 * distance, reflection and extended-endpoint helpers are built from these operators.
 */
package app.config.server

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Each coordinate truncates toward zero, so (5, -5) / 2.0 gives (2, -2).
 */
operator fun KatecPoint.div(d: Double): KatecPoint = KatecPoint((x / d).toInt(), (y / d).toInt())

/**
 * 중심점 구하기
 */
fun KatecPoint.getCenterPoint(p: KatecPoint): KatecPoint =
    (this + p) / 2.0

/**
 * 좌표 간 거리구하기
 */
fun KatecPoint.getDistFromPoint(p: KatecPoint): Double =
    sqrt((p.x - x).toDouble().pow(2) + (p.y - y).toDouble().pow(2))

/**
 * 두 점을 잇는 방향으로 양쪽 추가점 결정
 */
fun getKatecAdditionalPointsByGradient(
    p1: KatecPoint,
    p2: KatecPoint,
    ratio: Double = 1.0
): List<KatecPoint> {
    // This is half the vector from p1 to p2: with p1=(0,0), p2=(10,0) and ratio 1, the added
    // points are (-5,0) and (15,0), listed after p1 and p2.
    val middlePoint = (p2 - p1) / 2.0
    val adPoint1 = p1 - (middlePoint * ratio)
    val adPoint2 = p2 + (middlePoint * ratio)
    return mutableListOf(p1, p2, adPoint1, adPoint2)
}

/**
 * 중심점 기준 반대편 좌표 구하기
 */
fun KatecPoint.getOppositePoint(centerPoint: KatecPoint): KatecPoint =
    centerPoint * 2.0 - this

operator fun KatecPoint.plus(p: KatecPoint): KatecPoint = KatecPoint(x + p.x, y + p.y)

operator fun KatecPoint.minus(p: KatecPoint): KatecPoint = KatecPoint(x - p.x, y - p.y)

operator fun KatecPoint.times(d: Double): KatecPoint =
    KatecPoint((x * d).toInt(), (y * d).toInt())
