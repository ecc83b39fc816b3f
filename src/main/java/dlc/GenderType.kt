/*
 * Each constant carries an explicit integer code, independent of declaration order.
 */
package dlc

enum class GenderType(val code: Int) {
    FEMALE(0),
    MALE(1)
}
