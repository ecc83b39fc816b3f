/*
 * Turns hover events on one view into an RxJava stream and emits only the events the handled
 * predicate accepts. Subscribing installs a listener that also serves as the subscription's
 * disposable, and disposing it clears the view's hover listener.
 */
package app.viewevents

import android.view.MotionEvent
import android.view.View
import android.view.View.OnHoverListener
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Observable
import io.reactivex.Observer
import com.jakewharton.rxbinding2.internal.Preconditions

internal class HoverEventObservable(private val view: View, private val handled: Function1<MotionEvent, Boolean>) : Observable<MotionEvent>() {
  protected override fun subscribeActual(observer: Observer<in MotionEvent>) {
    // Off the main thread, the check reports an error to the observer itself and no listener is
    // installed.
    if (Preconditions.checkMainThread(observer)) {
      val listener = HoverEventObservable.HoverListenerDisposable(this.view, this.handled, observer)
      observer.onSubscribe(listener)
      // setOnHoverListener replaces any earlier hover listener, so only the latest subscriber gets
      // events.
      this.view.setOnHoverListener(listener)
    }
  }

  private class HoverListenerDisposable(private val view: View, private val handled: Function1<MotionEvent, Boolean>, private val observer: Observer<in MotionEvent>) : MainThreadDisposable(), OnHoverListener {
    protected override fun onDispose() {
      this.view.setOnHoverListener(null as OnHoverListener?)
    }

    override fun onHover(v: View, event: MotionEvent): Boolean {
      if (!this.isDisposed()) {
        try {
          // Returning true consumes the event; rejected events fall through to false so the view
          // handles them normally.
          if (this.handled.invoke(event)) {
            this.observer.onNext(event)
            return true
          }
        } catch (e: Exception) {
          // A throwing predicate ends the stream and detaches the listener, and the event is left
          // unconsumed.
          this.observer.onError(e)
          this.dispose()
        }
      }

      return false
    }
  }
}
