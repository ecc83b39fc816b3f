/*
 * Wraps onClick in a new lambda that invokes it on each call.
 */
package bratavio

private fun ClickCallback(onClick: () -> Unit): () -> Unit {
    return {
        onClick.invoke()
    }
}
