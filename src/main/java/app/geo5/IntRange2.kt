package app.geo5

import geo.IntPointSetter
import io.realm.RealmModel

/**
 * Realm model holding a minimum and a maximum int value.
 */
open class IntRange2 : RealmModel, IntPointSetter {

    /**
     * Values are stored as given; min above max is accepted.
     */
    constructor(minValue: Int, maxValue: Int) {
        setMinValue(minValue)
        setMaxValue(maxValue)
    }

    /**
     * Creates a range with both values set to -1.
     */
    constructor(dummy: Int) : this(-1, -1)

    /**
     * A no-arg range ends up -1, -1, because the delegated constructor overwrites the field
     * defaults of 0.
     */
    constructor() : this(0)

    @JvmField
    var minValue: Int = 0
    @JvmField
    var maxValue: Int = 0

    override fun getMinValue(): Int {
        return this.minValue
    }

    override fun getMaxValue(): Int {
        return this.maxValue
    }

    override fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue
    }

    override fun setMinValue(minValue: Int) {
        this.minValue = minValue
    }
}
