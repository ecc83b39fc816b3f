package app.glrender

/**
 * Mode 0 and size zero-filled indices. A negative size throws NegativeArraySizeException.
 */
fun createTriangulation(size: Int) = GlTriangulation(0, ShortArray(size))
