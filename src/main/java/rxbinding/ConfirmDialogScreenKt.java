/*
 * Emits the action id of each editor action on a TextView that a predicate accepts, as an
 * Observable of Integer. The listener is installed only on the main thread and is removed on
 * dispose. Returning true for accepted actions tells the TextView that the action was handled.
 */
package rxbinding;

import android.view.KeyEvent;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import com.jakewharton.rxbinding2.internal.Preconditions;
import io.reactivex.functions.Predicate;
import io.reactivex.android.MainThreadDisposable;

final class ConfirmDialogScreenKt extends Observable<Integer> {
  private final TextView textView;
  private final Predicate<? super Integer> predicate;

  ConfirmDialogScreenKt(TextView textView, Predicate<? super Integer> predicate) {
    this.textView = textView;
    this.predicate = predicate;
  }

  @Override protected void subscribeActual(Observer<? super Integer> observer) {
    if (!Preconditions.checkMainThread(observer)) {
      return;
    }
    Listener listener = new Listener(textView, observer, predicate);
    observer.onSubscribe(listener);
    textView.setOnEditorActionListener(listener);
  }

  static final class Listener extends MainThreadDisposable implements TextView.OnEditorActionListener {
    private final TextView view;
    private final Observer<? super Integer> observer;
    private final Predicate<? super Integer> predicate;

    Listener(TextView view, Observer<? super Integer> observer,
        Predicate<? super Integer> predicate) {
      this.view = view;
      this.observer = observer;
      this.predicate = predicate;
    }

    @Override protected void onDispose() {
      view.setOnEditorActionListener(null);
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      try {
        // Disposed listeners and rejected ids return false, so the view applies its default
        // action; for example, a predicate that accepts only the done action lets every other id
        // through untouched.
        if (!isDisposed() && predicate.test(actionId)) {
          observer.onNext(actionId);
          return true;
        }
      } catch (Exception e) {
        // After onError the listener disposes itself, so no further ids reach the observer.
        observer.onError(e);
        dispose();
      }
      return false;
    }
  }
}
