package geometry

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * This float written with [digits] decimals (rounded half up), e.g. 1.25f.toStringAsFixed(1) is "1.3".
 */
internal fun Float.toStringAsFixed(digits: Int): String =
    if (isNaN() || isInfinite()) toString()
    else BigDecimal(toString()).setScale(digits.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
