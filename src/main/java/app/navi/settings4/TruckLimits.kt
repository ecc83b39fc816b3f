/*
 * Shared truck limits: weight in whole tonnes and tenths, height in metres and centimetres, with
 * -1 marking no limit.
 */
package app.navi.settings4

import java.math.BigDecimal

internal const val TRUCK_UNLIMITED_WEIGHT = -1

internal const val TRUCK_MIN_WEIGHT_T = 1

internal const val TRUCK_MAX_WEIGHT_T = 40

val TRUCK_MIN_HEIGHT_M: BigDecimal = BigDecimal(2f.toString())

val TRUCK_MAX_HEIGHT_M: BigDecimal = BigDecimal(4.2f.toString())

/**
 * 2.0 × 100.0 yields 200.00; callers use compareTo, which ignores that scale.
 */
val TRUCK_MIN_HEIGHT_CM: BigDecimal = TRUCK_MIN_HEIGHT_M.multiply(BigDecimal(100f.toString()))

val TRUCK_MAX_HEIGHT_CM: BigDecimal = TRUCK_MAX_HEIGHT_M.multiply(BigDecimal(100f.toString()))

val TRUCK_UNLIMITED_HEIGHT = BigDecimal((-1f).toString())

internal const val TRUCK_MIN_WEIGHT_0_1_T: Int = TRUCK_MIN_WEIGHT_T * 10

internal const val TRUCK_MAX_WEIGHT_0_1_T: Int = TRUCK_MAX_WEIGHT_T * 10
