/*
 * Helpers that collect disposables into a CompositeDisposable, either by chaining or with +=.
 */
package rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)

    // Returning the receiver lets the call end a subscription chain.
    return this
}

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
