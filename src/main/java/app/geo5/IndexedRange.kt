package app.geo5

import geo.Trip2
import io.realm.RealmModel

/**
 * Realm model holding an index with a start and an end offset.
 */
open class IndexedRange : RealmModel, Trip2 {

    /**
     * A no-arg range gets index -1 with both offsets 0.
     */
    constructor() : this(0)

    /**
     * Creates a range with both offsets 0 and index -1.
     */
    constructor(i: Int) : this(0.0f, 0.0f, -1)

    /**
     * Setters run index first although it is the last parameter; the order has no effect because
     * each setter only assigns its own field.
     */
    constructor(startOffset: Float, endOffset: Float, index: Int) {
        setIndex(index)
        setStartOffset(startOffset)
        setEndOffset(endOffset)
    }
    @JvmField
    var index = 0

    @JvmField
    var startOffset = 0f

    @JvmField
    var endOffset = 0f

    override fun getIndex(): Int {
        return index
    }

    override fun getEndOffset(): Float {
        return endOffset
    }

    override fun getStartOffset(): Float {
        return startOffset
    }

    override fun setStartOffset(startOffset: Float) {
        this.startOffset = startOffset
    }

    override fun setEndOffset(endOffset: Float) {
        this.endOffset = endOffset
    }

    override fun setIndex(index: Int) {
        this.index = index
    }
}
