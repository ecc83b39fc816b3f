package app.jalvalin

fun dpToPx(dpSize: Float, density: Float): Float {
  return dpSize * density
}

/**
 * Truncates toward zero: 10dp at density 2.625 is 26.25, so 26.
 */
fun dpToPxInt(dpSize: Float, density: Float): Int {
  return (dpSize * density).toInt()
}

/**
 * The same conversion called on the dp value.
 */
@JvmName("dpToPxOf")
fun Float.dpToPx(density: Float): Float = dpToPx(this, density)
