package drive.view.rg

/**
 * The second guidance panel: SPACING leaves a gap below the first panel, NONE joins it to it.
 */
enum class Rg2ShapeType {
    NONE,
    SPACING,
}
