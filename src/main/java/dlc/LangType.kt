/*
 * Each constant carries an explicit integer code, independent of declaration order.
 */
package dlc

enum class LangType(val code: Int) {
    KOREAN(0),
    ENGLISH(1)
}
