package home.carowner.binding

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable as b_2
import io.reactivex.disposables.Disposable as c_2

open class LifecycleBindingFragment : Fragment() {

    private val disposables = b_2()

    /**
     * Registers the receiver so onDestroy clears it, and returns it so calls can chain.
     */
    fun c_2.bind(): c_2 {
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
