package app.layout.padding

// Top padding is stored in the upper 32 bits, bottom padding in the lower 32 bits.
@JvmInline
value class VerticalPaddings(
    private val packedValue: Long,
) {
    val topPadding: Int get() = (packedValue shr 32).toInt()
    /**
     * toInt keeps only the low 32 bits, so no masking is needed.
     */
    val bottomPadding: Int get() = packedValue.toInt()
}
