package app.keyboard

import io.reactivex.functions.Consumer
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.UndeliverableException

object ErrorConsumer : Consumer<Throwable> {

    /**
     * Passes errors on to the current thread's uncaught exception handler.
     * UndeliverableException and MissingBackpressureException are ignored.
     */
    override fun accept(t: Throwable?) {
        if (t != null) {
            // These two exception types are dropped silently; every other non-null error goes to
            // the current thread's handler.
            if (t is UndeliverableException || t is MissingBackpressureException) { /* ignore */
            } else {
                val handler = Thread.currentThread().uncaughtExceptionHandler
                // If the thread has no handler, the error is dropped.
                handler?.uncaughtException(Thread.currentThread(), t)
            }
        }
    }
}
