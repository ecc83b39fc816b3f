/*
 * Single shared instance; negating Int.MIN_VALUE wraps and returns Int.MIN_VALUE.
 */
package checkin2

/** 整数を反転させる変換 */
object NegateInt : (Int) -> Int {
    override fun invoke(value: Int): Int = -value
}
