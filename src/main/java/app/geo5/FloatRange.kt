package app.geo5

import geo.FloatPointView
import io.realm.RealmModel

/**
 * Realm model holding a minimum and a maximum float value.
 */
open class FloatRange : RealmModel, FloatPointView {

    /**
     * Delegates to the dummy constructor, so a no-arg range reads -1 for both values, not the 0
     * field defaults.
     */
    constructor() : this(0)

    /**
     * Creates a range with both values set to -1.
     */
    constructor(dummy: Int) : this(-1.0f, -1.0f)

    /**
     * No check that minValue is at most maxValue.
     */
    constructor(minValue: Float, maxValue: Float) {
        setMinValue(minValue)
        setMaxValue(maxValue)
    }
    @JvmField
    var minValue: Float = 0f
    @JvmField
    var maxValue: Float = 0f

    override fun getMinValue(): Float = minValue

    override fun getMaxValue(): Float = maxValue

    override fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
    }

    override fun setMinValue(minValue: Float) {
        this.minValue = minValue
    }
}
