package geo

/**
 * The accessors of the Realm model app.geo5.FloatRange (a minimum and a maximum float), as Realm's
 * generated proxy reads and writes them.
 */
interface FloatPointView {
    fun getMinValue(): Float
    fun getMaxValue(): Float
    fun setMaxValue(maxValue: Float)
    fun setMinValue(minValue: Float)
}
