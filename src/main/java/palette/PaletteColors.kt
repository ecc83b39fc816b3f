package palette

/**
 * Palette colour ids, named as in the resources.
 */
object PaletteColors {
    @JvmField val black_10 = R.color.black_10
}
