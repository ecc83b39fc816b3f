package geo

/**
 * The accessors of the Realm model app.geo5.IndexedRange (an index with a start and an end
 * offset), as Realm's generated proxy reads and writes them.
 */
interface Trip2 {
    fun getIndex(): Int
    fun getEndOffset(): Float
    fun getStartOffset(): Float
    fun setStartOffset(startOffset: Float)
    fun setEndOffset(endOffset: Float)
    fun setIndex(index: Int)
}
