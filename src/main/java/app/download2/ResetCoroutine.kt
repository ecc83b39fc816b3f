/*
 * Holds a DataClient and, when run, resets it with a null argument.
 */
package app.download2

internal class ResetCoroutine(private val dataClient: DataClient) {
    fun run() {
        dataClient.reset(null)
    }
}
