/*
 * Holds a value in a StateFlow and remembers the value that each write replaced, so rollback can
 * restore it.
 */
package app.home.route

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RollbackState<T>(
    defaultValue: T
) {
    private val mutableValue: MutableStateFlow<T> = MutableStateFlow(defaultValue)
    val state: StateFlow<T> = mutableValue.asStateFlow()

    val value: T
        get() = mutableValue.value

    private var previousValue: T? = null

    /**
     * Only one level is kept: rollback writes through setValue, so a second call returns to the
     * value it undid; before any write it does nothing.
     */
    fun rollback() {
        previousValue?.let {
            setValue(it)
        }
    }

    fun setValue(value: T) {
        previousValue = mutableValue.value
        mutableValue.value = value
    }

    fun update(block: (T) -> T) {
        // Retries until compareAndSet succeeds, so block may run more than once; previousValue
        // ends as the value actually replaced.
        do {
            val currentValue = mutableValue.value
            val updatedValue = block(currentValue)
            previousValue = currentValue
        } while (!mutableValue.compareAndSet(currentValue, updatedValue))
    }
}
