/*
 * Wraps a Future so that the first dispose cancels it, passing the stored interrupt flag to
 * cancel.
 */
package rx.disposables;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

final class FutureDisposable extends AtomicReference<Future<?>> implements Disposable2 {
    private final boolean mayInterruptOnCancel;

    FutureDisposable(Future<?> future, boolean mayInterruptOnCancel) {
        // There is no null check here, so a null future simply counts as already disposed.
        super(future);
        this.mayInterruptOnCancel = mayInterruptOnCancel;
    }

    @Override
    public void dispose() {
        Future<?> future = getAndSet(null);
        if (future != null) {
            future.cancel(mayInterruptOnCancel);
        }
    }

    @Override
    public boolean isDisposed() {
        Future<?> future = get();
        // A future that finished on its own also counts as disposed, even though the reference is
        // still set.
        return future == null || future.isDone();
    }

}
