/*
 * Adds up the bytes written through a wrapped output stream on a shared metrics builder, updating
 * the request payload size after each successful write. On close it stamps the request completion
 * time before closing the delegate. An IOException from close, flush or any write stamps the
 * response completion time on the builder, logs the builder, and is rethrown. Bytes are counted
 * only after the delegate's write returns, so a failed write adds nothing to the total.
 */
package network.metrics;

import java.io.IOException;
import java.io.OutputStream;

import metrics.request.RequestMetricsBuilder;

import metrics.timing.DurationTimer;

/**
 * An {@link OutputStream} wrapper that records the request payload size and completion time
 * of its delegate on the supplied {@link RequestMetricsBuilder}.
 */
public final class TimedOutputStream extends OutputStream {
    /**
     * Package-private and not final, so code in this package can read or replace the count and the
     * builder.
     */
    long payloadBytes;
    RequestMetricsBuilder metrics;
    private final OutputStream stream;
    private final DurationTimer timer;

    public TimedOutputStream(final OutputStream stream, final RequestMetricsBuilder metrics, final DurationTimer timer) {
        // 0 means nothing written yet. close sets the request payload size only once it has
        // changed.
        payloadBytes = 0;
        this.stream = stream;
        this.metrics = metrics;
        this.timer = timer;
    }

    @Override
    public void close() throws IOException {
        // If nothing was written, or only empty arrays were, the builder keeps whatever request
        // size it already had.
        if (payloadBytes != 0) {
            metrics.setRequestPayloadBytes(payloadBytes);
        }
        // Stamped before the delegate closes, so it leaves out the close time and is recorded even
        // if the close then fails.
        metrics.setTimeToRequestCompletedMicros(timer.getDurationMicros());
        try {
            stream.close();
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            stream.flush();
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void write(final int buffer) throws IOException {
        try {
            stream.write(buffer);
            // Each call counts as one byte, whatever the int's value.
            payloadBytes += 1;
            metrics.setRequestPayloadBytes(payloadBytes);
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void write(final byte[] buffer) throws IOException {
        try {
            stream.write(buffer);
            // The whole array length is counted, and the delegate's own write(byte[]) is called,
            // so nothing is counted twice.
            payloadBytes += buffer.length;
            metrics.setRequestPayloadBytes(payloadBytes);
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        try {
            stream.write(buffer, offset, length);
            // Only length is counted: writing 100 bytes at an offset from a 1024-byte buffer adds
            // 100.
            payloadBytes += length;
            metrics.setRequestPayloadBytes(payloadBytes);
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }
}
