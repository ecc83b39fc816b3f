/*
 * Runs a wrapped Action the first time the disposable is disposed.
 */
package rx.disposables;

import io.reactivex.functions.Action;
import io.reactivex.internal.util.ExceptionHelper;

final class RunnableDisposable extends AbstractDisposable<Action> {

    RunnableDisposable(Action runnable) {
        super(runnable);
    }

    @Override
    protected void execute(Action value) {
        try {
            value.run();
        } catch (Throwable ex) {
            // Checked exceptions are wrapped in an unchecked one because dispose declares none.
            // Runtime exceptions and errors propagate as they are.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

}
