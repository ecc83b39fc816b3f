package geo

/**
 * The accessors of the Realm model app.geo5.IntRange2 (a minimum and a maximum int), as Realm's
 * generated proxy reads and writes them.
 */
interface IntPointSetter {
    fun getMinValue(): Int
    fun getMaxValue(): Int
    fun setMaxValue(maxValue: Int)
    fun setMinValue(minValue: Int)
}
