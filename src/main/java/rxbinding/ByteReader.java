/*
 * Emits a SafetyZone for each editor action on a TextView that a predicate accepts. Subscribing
 * checks for the main thread and then installs a listener as the view's editor action listener.
 * Accepted actions go to the observer and are consumed; the others fall through to the view's
 * default handling.
 */
package rxbinding;

import android.view.KeyEvent;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import com.jakewharton.rxbinding2.internal.Preconditions;
import io.reactivex.functions.Predicate;
import io.reactivex.android.MainThreadDisposable;

final class ByteReader extends Observable<SafetyZone> {
  private final TextView textView;
  private final Predicate<? super SafetyZone> predicate;

  ByteReader(TextView textView, Predicate<? super SafetyZone> predicate) {
    this.textView = textView;
    this.predicate = predicate;
  }

  @Override protected void subscribeActual(Observer<? super SafetyZone> observer) {
    // checkMainThread reports the error to the observer itself, so this only has to return.
    if (!Preconditions.checkMainThread(observer)) {
      return;
    }
    Listener listener = new Listener(textView, observer, predicate);
    observer.onSubscribe(listener);
    // A TextView keeps a single editor action listener, so this replaces any earlier one.
    textView.setOnEditorActionListener(listener);
  }

  static final class Listener extends MainThreadDisposable implements TextView.OnEditorActionListener {
    private final TextView view;
    private final Observer<? super SafetyZone> observer;
    private final Predicate<? super SafetyZone> predicate;

    Listener(TextView view, Observer<? super SafetyZone> observer,
        Predicate<? super SafetyZone> predicate) {
      this.view = view;
      this.observer = observer;
      this.predicate = predicate;
    }

    @Override protected void onDispose() {
      view.setOnEditorActionListener(null);
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
      // The event is built from the stored view rather than the v argument.
      SafetyZone event = SafetyZone.create(view, actionId, keyEvent);
      try {
        if (!isDisposed() && predicate.test(event)) {
          observer.onNext(event);
          return true;
        }
      } catch (Exception e) {
        observer.onError(e);
        dispose();
      }
      return false;
    }
  }
}
