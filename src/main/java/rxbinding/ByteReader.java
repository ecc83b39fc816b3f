package rxbinding;

import android.view.KeyEvent;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import util.AroundInfo;
import functional.Condition;
import disposable.UiThreadDisposable;

final class ByteReader extends Observable<SafetyZone> {
  private final TextView textView;
  private final Condition<? super SafetyZone> predicate;

  ByteReader(TextView textView, Condition<? super SafetyZone> predicate) {
    this.textView = textView;
    this.predicate = predicate;
  }

  @Override protected void subscribeActual(Observer<? super SafetyZone> observer) {
    // If the thread check fails, no listener is registered and the method returns.
    if (!AroundInfo.checkMainThread(observer)) {
      return;
    }
    Listener listener = new Listener(textView, observer, predicate);
    // onSubscribe runs first so the observer can dispose before any action. A TextView holds one
    // editor-action listener, so this replaces any earlier one.
    observer.onSubscribe(listener);
    textView.setOnEditorActionListener(listener);
  }

  static final class Listener extends UiThreadDisposable implements TextView.OnEditorActionListener {
    private final TextView view;
    private final Observer<? super SafetyZone> observer;
    private final Condition<? super SafetyZone> predicate;

    Listener(TextView view, Observer<? super SafetyZone> observer,
        Condition<? super SafetyZone> predicate) {
      this.view = view;
      this.observer = observer;
      this.predicate = predicate;
    }

    @Override protected void onDispose() {
      view.setOnEditorActionListener(null);
    }

    /**
     * True consumes the action and false leaves it to default handling. If the predicate throws,
     * onError is sent, the listener disposes and false is returned.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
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
