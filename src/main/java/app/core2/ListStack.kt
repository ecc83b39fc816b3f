package app.core2

/**
 * 주요 구성 요소
- 상태 관리
  - `items: ArrayList<T>`: 스택 항목 저장
  - `size`, `isEmpty()`, `isNotEmpty()`: 상태 확인
- 스택 연산
  - `push(value: T)`: 요소 추가
  - `pop()`: 최상위 요소 제거 및 반환
  - `peek()`: 최상위 요소 조회(제거 없음)
  - `peek(index: Int)`: 특정 인덱스 접근
  - `clear()`: 스택 초기화
- 기타
  - `toArray()`: Kotlin 배열로 변환

스택 구조(후입선출)를 제공하며, 기본적인 스택 연산과 상태 확인 기능을 포함합니다.
 */
class ListStack<T> {
    private val items: ArrayList<T> = ArrayList()

    fun clear() {
        items.clear()
    }

    val size get() = items.size

    val isEmpty get() = items.isEmpty()
    val isNotEmpty get() = !isEmpty

    /**
     * Throws IndexOutOfBoundsException when the stack is empty. The top is the last element of
     * items.
     */
    fun peek() = items[size - 1]

    /**
     * Removes from the end, so each pop is O(1). Throws IndexOutOfBoundsException when the stack
     * is empty.
     */
    fun pop(): T {
        return items.removeAt(size-1)
    }

    fun push(value: T): Boolean {
        return items.add(value)
    }

    /**
     * Copies in push order: index 0 is the bottom and the last index is the top, matching
     * peek(index). R, usually T itself, is taken from the expected type or given explicitly, and
     * the array is created with it, so it can be used as an array of that type.
     */
    inline fun <reified R : T> toArray(): Array<R> {
        val result = arrayOfNulls<R>(size)
        for (index in 0 until size) {
            result[index] = peek(index) as R
        }
        return result as Array<R>
    }

    fun peek(index: Int)= items[index]
}
