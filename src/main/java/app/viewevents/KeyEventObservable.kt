/*
 * Turns key events on one view into an RxJava stream and emits only the events the handled
 * predicate accepts. The listener installed on subscribe is also the disposable, and disposing it
 * clears the view's key listener.
 */
package app.viewevents

import android.view.KeyEvent
import android.view.View
import android.view.View.OnKeyListener
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Observable
import io.reactivex.Observer
import com.jakewharton.rxbinding2.internal.Preconditions

internal class KeyEventObservable(private val view: View, private val handled: Function1<KeyEvent, Boolean>) : Observable<KeyEvent>() {
  protected override fun subscribeActual(observer: Observer<in KeyEvent>) {
    // Off the main thread, the check reports an error to the observer itself and nothing is
    // installed.
    if (Preconditions.checkMainThread(observer)) {
      val listener = KeyEventObservable.KeyListenerDisposable(this.view, this.handled, observer)
      observer.onSubscribe(listener)
      // setOnKeyListener replaces any earlier key listener, so only the latest subscriber receives
      // keys.
      this.view.setOnKeyListener(listener)
    }
  }

  private class KeyListenerDisposable(private val view: View, private val handled: Function1<KeyEvent, Boolean>, private val observer: Observer<in KeyEvent>) : MainThreadDisposable(), OnKeyListener {
    protected override fun onDispose() {
      this.view.setOnKeyListener(null as OnKeyListener?)
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
      if (!this.isDisposed()) {
        try {
          // True consumes the key event; rejected keys return false so normal key handling
          // continues.
          if (this.handled.invoke(event)) {
            this.observer.onNext(event)
            return true
          }
        } catch (e: Exception) {
          // A throwing predicate ends the stream and detaches the listener.
          this.observer.onError(e)
          this.dispose()
        }
      }

      return false
    }
  }
}
