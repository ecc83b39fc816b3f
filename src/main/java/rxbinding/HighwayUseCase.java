/*
 * Streams TextView text changes as FuelType2 values built from the view, the new text and the
 * changed range. Subscribing adds a TextWatcher, which is removed again on dispose. As an
 * InitialValueObservable it also emits a value for the current text.
 */
package rxbinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import com.jakewharton.rxbinding2.InitialValueObservable;
import io.reactivex.android.MainThreadDisposable;

final class HighwayUseCase extends InitialValueObservable<FuelType2> {
  private final TextView view;

  HighwayUseCase(TextView view) {
    this.view = view;
  }

  @Override protected void subscribeListener(Observer<? super FuelType2> observer) {
    Listener listener = new Listener(view, observer);
    observer.onSubscribe(listener);
    view.addTextChangedListener(listener);
  }

  @Override protected FuelType2 getInitialValue() {
    TextView view = this.view;
    // The initial value has no edit behind it, so start, before and count are all 0.
    return FuelType2.create(view, view.getText(), 0, 0, 0);
  }

  static final class Listener extends MainThreadDisposable implements TextWatcher {
    private final TextView view;
    private final Observer<? super FuelType2> observer;

    Listener(TextView view, Observer<? super FuelType2> observer) {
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
      if (!isDisposed()) {
        // Per TextWatcher, count characters starting at start have just replaced old text of
        // length before; these values are passed on unchanged.
        observer.onNext(FuelType2.create(view, s, start, before, count));
      }
    }

    @Override public void afterTextChanged(Editable s) {
      // Do nothing.
    }
  }
}
