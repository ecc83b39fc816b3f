package app.geo5

import geo.PaddingValues
import io.realm.RealmModel

/**
 * Realm model holding a minimum and a maximum [IntRange2].
 */
open class IntRangeBounds : RealmModel, PaddingValues {

    /**
     * Default bounds hold two separate IntRange2 instances, each reading -1, -1, replacing the
     * IntRange2() field defaults.
     */
    constructor() : this(0)

    /**
     * Creates bounds from two ranges whose values are all -1.
     */
    constructor(dummy: Int) : this(IntRange2(0), IntRange2(0))

    /**
     * Neither range is checked against the other.
     */
    constructor(min: IntRange2, max: IntRange2) {
        setMinBound(min)
        setMaxBound(max)
    }
    @JvmField
    var minBound: IntRange2 = IntRange2()
    @JvmField
    var maxBound: IntRange2 = IntRange2()

    override fun getMaxBound(): IntRange2 {
        return this.maxBound
    }

    override fun getMinBound(): IntRange2 {
        return this.minBound
    }

    override fun setMaxBound(maxBound: IntRange2) {
        this.maxBound = maxBound
    }

    override fun setMinBound(minBound: IntRange2) {
        this.minBound = minBound
    }
}
