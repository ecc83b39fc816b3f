/*
 * Narrows any ProductState to its Success form, otherwise null.
 */
package app.product

fun ProductState.getSuccessState(): ProductState.Success? = when (this) {
    is ProductState.Success -> this
    is ProductState.Loading -> null
}
