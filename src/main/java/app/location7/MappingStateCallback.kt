/*
 * Reports a mapping-state check as success, fail or error.
 */
package app.location7

interface MappingStateCallback {
    fun onSuccess()
    fun onFail()
    fun onError()
}
