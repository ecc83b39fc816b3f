/*
 * Posted to the main looper by TiaraManager.initializeTiara in debug builds, run() throws the
 * stored misuse message as an IllegalStateException carrying the caller's filtered stack trace,
 * crashing the main thread.
 */
package net.daum.mf.tiara;

class InitializeErrorRunnable implements Runnable {
    final TiaraManager manager;
    final String message;
    final StackTraceElement[] traceElement;

    InitializeErrorRunnable(final TiaraManager manager, final String message, final StackTraceElement[] traceElement) {
        this.manager = manager;
        this.message = message;
        this.traceElement = traceElement;
    }

    @Override
    public void run() {
        final IllegalStateException e = new IllegalStateException(message);
        e.setStackTrace(traceElement);
        throw e;
    }

}
