/*
 * Callback interface receiving each new value of a constraint of type T.
 */
package app.work.constraints

interface ConstraintListener<T> {
    fun onConstraintChanged(newValue: T)
}
