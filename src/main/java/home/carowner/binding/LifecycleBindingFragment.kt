/*
 * Base fragment that gathers Rx subscriptions registered through bind() into one
 * CompositeDisposable and disposes them all in onDestroy.
 */
package home.carowner.binding

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class LifecycleBindingFragment : Fragment() {

    private val disposables = CompositeDisposable()

    /**
     * Returns the same Disposable, so bind() can end a subscription chain.
     */
    fun Disposable.bind(): Disposable {
        disposables.add(this)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

}
