/*
 * Cancels a Reactive Streams Subscription the first time the disposable is disposed.
 */
package rx.disposables;

import org.reactivestreams.Subscription;

final class SubscriptionDisposable extends AbstractDisposable<Subscription> {

    SubscriptionDisposable(Subscription value) {
        super(value);
    }

    @Override
    protected void execute(Subscription value) {
        value.cancel();
    }

}
