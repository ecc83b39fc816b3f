/*
 * Models idle, loading and failure states, failure carrying code and message.
 */
package app.result

sealed class Outcome {
    object Idle : Outcome()
    class Loading : Outcome()
    class Failure(val errorCode: String, val errorMessage: String) : Outcome()
}
