package app.glrender

/**
 * Builds an empty triangulation: mode 0 and count zeroed indices, which the callers then fill in.
 */
object GlTriangulationFactory {
    fun createTriangulation(count: Int): GlTriangulation = GlTriangulation(0, ShortArray(count))
}
