package app.viewevents

import android.view.View
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Observable
import io.reactivex.Observer
import com.jakewharton.rxbinding2.internal.Preconditions

/**
 * Emits Unit on each click of the view. Disposing removes the click listener.
 */
internal class ViewClickObservable(private val view: View) : Observable<Unit>() {
  override fun subscribeActual(observer: Observer<in Unit>) {
    if (Preconditions.checkMainThread(observer)) {
      val listener = ClickListenerDisposable(view, observer)
      observer.onSubscribe(listener)
      view.setOnClickListener(listener)
    }
  }

  private class ClickListenerDisposable(private val view: View, private val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnClickListener {
    override fun onDispose() {
      view.setOnClickListener(null)
    }

    override fun onClick(v: View) {
      if (!isDisposed) {
        observer.onNext(Unit)
      }
    }
  }
}
