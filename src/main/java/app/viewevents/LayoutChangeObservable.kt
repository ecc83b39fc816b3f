/*
 * Emits a LayoutChangeEvent with the new and old bounds each time a view's layout changes. The
 * listener created on subscribe is also the disposable, and disposing it removes just that
 * listener from the view.
 */
package app.viewevents

import android.view.View
import android.view.View.OnLayoutChangeListener
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Observable
import io.reactivex.Observer
import com.jakewharton.rxbinding2.internal.Preconditions

internal class LayoutChangeObservable(private val view: View) : Observable<LayoutChangeEvent>() {
  protected override fun subscribeActual(observer: Observer<in LayoutChangeEvent>) {
    if (Preconditions.checkMainThread(observer)) {
      val listener = LayoutChangeObservable.LayoutChangeListenerDisposable(this.view, observer)
      observer.onSubscribe(listener)
      // addOnLayoutChangeListener adds rather than replaces, so several subscribers can listen to
      // the same view at once.
      this.view.addOnLayoutChangeListener(listener)
    }
  }

  private class LayoutChangeListenerDisposable(private val view: View, private val observer: Observer<in LayoutChangeEvent>) : MainThreadDisposable(), OnLayoutChangeListener {
    protected override fun onDispose() {
      // Removes only this listener, leaving other subscribers' listeners in place.
      this.view.removeOnLayoutChangeListener(this as OnLayoutChangeListener)
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
      // Callbacks that arrive after disposal are dropped.
      if (!this.isDisposed()) {
        this.observer.onNext(
            LayoutChangeEvent(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom))
      }
    }
  }
}
