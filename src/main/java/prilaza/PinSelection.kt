/*
 * Sealed selection type with a data-free None case.
 */
package prilaza

sealed class PinSelection {
    data object None: PinSelection()
}
