/*
 * Closed set of outcomes: none, success, or failure carrying its throwable.
 */
package pin.setting

sealed class OperationResult {
    data object None : OperationResult()
    data object Success : OperationResult()
    data class Fail(val throwable: Throwable) : OperationResult()
}
