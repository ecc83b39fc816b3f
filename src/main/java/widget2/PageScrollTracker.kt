/*
 * Turns pager scroll callbacks into a left page, a right page and a fraction for subclasses. It
 * calls resetPosition for pages the visible pair has moved away from, and lastSelected and
 * lastNext hold the previous pair, -1 before the first scroll.
 */
package widget2

abstract class PageScrollTracker {

    private var lastSelected = -1
    private var lastNext = -1

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var offset = position + positionOffset
        val last = (pageCount - 1).toFloat()
        // With pageCount 3 at position 2 and offset 0, the offset becomes 1.9999, giving pair
        // (1,2) instead of a right index past the end.
        if (offset == last) {
            offset = last - 0.0001f
        }
        val left = offset.toInt()
        val right = left + 1

        if (right > last) return
        if (left == -1) return

        onPageScrolled(left, right, offset % 1)

        // 이전 스크롤에서 벗어난 위치들을 초기화
        if (lastSelected != -1) {
            // Moving forward from left 1 to left 3 resets pages 1 and 2.
            if (left > lastSelected) {
                (lastSelected until left).forEach {
                    resetPosition(it)
                }
            }
            // Moving back from (3,4) to (1,2) resets 4, then 3 and 4 again from the range.
            if (right < lastNext) {
                resetPosition(lastNext)
                (left + 2..lastNext).forEach {
                    resetPosition(it)
                }
            }
        }

        lastSelected = left
        lastNext = right
    }

    internal abstract fun onPageScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float)

    internal abstract fun resetPosition(position: Int)

    internal abstract val pageCount: Int
}
