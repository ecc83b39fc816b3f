package rx.disposables;

import actions.Action;
import errors.ExceptionHelper;

final class RunnableDisposable extends AbstractDisposable<Action> {

    RunnableDisposable(Action runnable) {
        super(runnable);
    }

    @Override
    protected void execute(Action value) {
        try {
            value.run();
        } catch (Throwable ex) {
            // Throwables go through wrapOrThrow and are rethrown; the action is already cleared,
            // so it never runs again.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

}
