/*
 * Defines a getter and setter pair for a Boolean enabled flag that each implementer stores itself.
 */
package app.settings

interface Enablable {
    fun getIsEnable(): Boolean

    fun setIsEnable(isEnable: Boolean)
}
