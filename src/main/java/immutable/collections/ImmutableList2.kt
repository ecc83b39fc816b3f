package immutable.collections

import checks.checkElementIndex
import checks.checkRangeIndexes

/**
 * 불변 목록
 * Immutable lists 는 항목을 수정할 수 있는 메소드를 제공하지 않음.
 */
public interface ImmutableList2<out E> : List<E>, ImmutableCollection<E> {
    // subList 에서 반환되는자료구조는 ImmutableList2 여야 한다.
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList2<E> {
        // The view takes no copy; it reads through to this list.
        return SubList(this, fromIndex, toIndex)
    }

    // source 의 [offset, end) 구간을 보여주는 뷰
    private class SubList<out E> (private val source: ImmutableList2<E>, private val offset: Int, private val end:Int):
        AbstractList<E>(), ImmutableList2<E> {
        override val size: Int

        init {
            checkRangeIndexes(offset, end, source.size)
            size = end - offset
        }

        override fun get(index: Int): E {
            // The index is checked against the view's size, so reads stay within [offset, end).
            checkElementIndex(index, size)
            return source[offset + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList2<E> {
            checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets are rebased onto the original source, so views never nest. E.g. offset 2,
            // subList(1, 3) reads source[3, 5).
            return SubList(source, fromIndex + offset, offset + toIndex)
        }

    }
}
