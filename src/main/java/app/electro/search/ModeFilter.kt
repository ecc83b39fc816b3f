/*
 * Returns true when mode equals 6 or isSingleChecked is true.
 */
package app.electro.search

class ModeFilter() {
    suspend operator fun invoke(mode: Int, isSingleChecked: Boolean) : Boolean {
        return mode == 6 || isSingleChecked

    }
}
