package rxbinding;

import android.view.KeyEvent;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import util.AroundInfo;
import functional.Condition;
import disposable.UiThreadDisposable;

final class ConfirmDialogScreenKt extends Observable<Integer> {
  private final TextView textView;
  private final Condition<? super Integer> predicate;

  ConfirmDialogScreenKt(TextView textView, Condition<? super Integer> predicate) {
    this.textView = textView;
    this.predicate = predicate;
  }

  @Override protected void subscribeActual(Observer<? super Integer> observer) {
    // No listener is registered when the thread check fails.
    if (!AroundInfo.checkMainThread(observer)) {
      return;
    }
    Listener listener = new Listener(textView, observer, predicate);
    // Subscribing first lets the observer dispose before any action. This replaces any
    // editor-action listener already set on the view.
    observer.onSubscribe(listener);
    textView.setOnEditorActionListener(listener);
  }

  static final class Listener extends UiThreadDisposable implements TextView.OnEditorActionListener {
    private final TextView view;
    private final Observer<? super Integer> observer;
    private final Condition<? super Integer> predicate;

    Listener(TextView view, Observer<? super Integer> observer,
        Condition<? super Integer> predicate) {
      this.view = view;
      this.observer = observer;
      this.predicate = predicate;
    }

    @Override protected void onDispose() {
      view.setOnEditorActionListener(null);
    }

    /**
     * Only the action id is tested and emitted; the key event is ignored. True consumes the
     * action. If the predicate throws, the stream errors and disposes.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      try {
        if (!isDisposed() && predicate.test(actionId)) {
          observer.onNext(actionId);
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
