/*
 * Call-readiness outcome: a singleton success, or a failure carrying a message that may be null.
 */
package zenrira

sealed interface MakeCallResult {
    object Success : MakeCallResult
    class Failure(val errorMessage: String?) : MakeCallResult
}
