/*
 * Converts sizes between dp and sp units, in both directions.
 */
package app.ui.density

interface DpSpConverter {
    fun convertDpToSp(dp: Float): Float
    fun convertSpToDp(sp: Float): Float
}
