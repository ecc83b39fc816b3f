package rx.disposables;

/**
 * Contract for releasing a resource and asking whether it has been released.
 */
public interface Disposable2 {

    void dispose();

    boolean isDisposed();
}
