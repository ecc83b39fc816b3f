/*
 * Base for disposables that hold one non-null resource and release it only once. dispose swaps the
 * reference to null and passes the old value to execute, and a null reference means the object is
 * disposed.
 */
package rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.functions.ObjectHelper;

abstract class AbstractDisposable<T> extends AtomicReference<T>
        implements Disposable2 {

    AbstractDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    protected abstract void execute(T value);

    @Override
    public final void dispose() {
        if (get() != null) {
            // When callers race, getAndSet lets only one of them obtain the value, so execute runs
            // at most once.
            T value = getAndSet(null);
            if (value != null) {
                execute(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

}
