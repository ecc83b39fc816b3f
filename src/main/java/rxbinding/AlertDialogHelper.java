/*
 * Turns a TextView's text changes into an observable stream of CharSequence values. Subscribing
 * registers a TextWatcher that forwards the text from each onTextChanged call to the observer
 * until it is disposed. As an InitialValueObservable it also emits the current text on
 * subscription.
 */
package rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import com.jakewharton.rxbinding2.InitialValueObservable;
import io.reactivex.android.MainThreadDisposable;

final class AlertDialogHelper extends InitialValueObservable<CharSequence> {
  private final TextView view;

  AlertDialogHelper(TextView view) {
    this.view = view;
  }

  @Override protected void subscribeListener(Observer<? super CharSequence> observer) {
    Listener listener = new Listener(view, observer);
    // The observer gets the disposable before the watcher is registered, so it can dispose at
    // once; disposing removes the watcher on the main thread.
    observer.onSubscribe(listener);
    view.addTextChangedListener(listener);
  }

  @Override protected CharSequence getInitialValue() {
    return view.getText();
  }

  static final class Listener extends MainThreadDisposable implements TextWatcher {
    private final TextView view;
    private final Observer<? super CharSequence> observer;

    Listener(TextView view, Observer<? super CharSequence> observer) {
      this.view = view;
      this.observer = observer;
    }

    @Override protected void onDispose() {
      view.removeTextChangedListener(this);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Do nothing.
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Stops changes that arrive after dispose from reaching the observer before onDispose has
      // removed the watcher.
      if (!isDisposed()) {
        observer.onNext(s);
      }
    }

    @Override public void afterTextChanged(Editable s) {
      // Do nothing.
    }
  }
}
