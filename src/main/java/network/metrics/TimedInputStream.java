/*
 * Counts the bytes that flow through a wrapped input stream and stamps the first-read and
 * end-of-stream times onto a shared metrics builder. Each of its three long fields uses -1 to mean
 * "not yet known". Every successful read or skip pushes the running byte total to the builder at
 * once, so a transfer that stops part-way still shows the current size. The first end-of-stream
 * read or close fixes the completion time. Every delegating call except mark and markSupported
 * handles IOException the same way: stamp completion, log the builder, rethrow.
 */
package network.metrics;

import java.io.IOException;
import java.io.InputStream;

import metrics.request.RequestMetricsBuilder;

import metrics.timing.DurationTimer;

/**
 * An {@link InputStream} wrapper that records response metrics of its delegate on the supplied
 * {@link RequestMetricsBuilder}, using {@link DurationTimer} for timings.
 *
 * Payload sizes are updated as data is read or skipped. When the end of the stream is reached or
 * the stream is closed, the response completion time is recorded and the metrics are built.
 * If the delegate throws an {@link IOException}, the completion time is recorded, the error is
 * logged and the exception is rethrown.
 */
public final class TimedInputStream extends InputStream {
    private final InputStream stream;
    private final RequestMetricsBuilder metrics;
    private final DurationTimer timer;
    /**
     * Stays -1 until the first successful read or skip, so close does not overwrite a size set
     * earlier elsewhere with zero.
     */
    private long payloadBytes;
    /**
     * Seeded from the builder. If the builder reports -1, the first read or skip fills it in, and
     * only close writes it back to the builder.
     */
    private long initiatedMicros;
    /**
     * Set once, at end of stream or at close, and never changed after. The error paths stamp the
     * builder directly without touching it.
     */
    private long completedMicros;

    public TimedInputStream(final InputStream stream, final RequestMetricsBuilder metrics, final DurationTimer timer) {
        payloadBytes = -1;
        completedMicros = -1;
        this.timer = timer;
        this.stream = stream;
        this.metrics = metrics;
        this.initiatedMicros = metrics.getTimeToResponseInitiatedMicros();
    }

    @Override
    public int available() throws IOException {
        try {
            return stream.available();
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void close() throws IOException {
        // The timer is read before the delegate closes, so the time excludes the close itself. If
        // end of stream was already seen, that earlier time is kept.
        final long stopMicros = timer.getDurationMicros();
        if (completedMicros == -1) {
            completedMicros = stopMicros;
        }
        try {
            stream.close();
            if (payloadBytes != -1) {
                metrics.setResponsePayloadBytes(payloadBytes);
            }
            if (initiatedMicros != -1) {
                metrics.setTimeToResponseInitiatedMicros(initiatedMicros);
            }
            // Reached even when a read has already built the metrics at end of stream; build then
            // runs again with the same completion time.
            metrics.setTimeToResponseCompletedMicros(completedMicros);
            metrics.build();
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void mark(final int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            final int bytesRead = stream.read();
            final long knownMicros = timer.getDurationMicros();
            // The first read stamps the start only after the delegate returns, so this time
            // includes the wait for the first byte.
            if (initiatedMicros == -1) {
                initiatedMicros = knownMicros;
            }
            // Only the first -1 does this work; later reads after end of stream change nothing.
            if (bytesRead == -1 && completedMicros == -1) {
                completedMicros = knownMicros;
                metrics.setTimeToResponseCompletedMicros(knownMicros);
                metrics.build();
            } else if (bytesRead != -1) {
                // Counting starts from the -1 marker, so the first byte gives 1 rather than 0.
                payloadBytes = payloadBytes == -1 ? 1 : payloadBytes + 1;
                metrics.setResponsePayloadBytes(payloadBytes);
            }
            return bytesRead;
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public void reset() throws IOException {
        try {
            stream.reset();
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public long skip(final long byteCount) throws IOException {
        try {
            final long byteCountSkipped = stream.skip(byteCount);
            final long knownMicros = timer.getDurationMicros();
            if (initiatedMicros == -1) {
                initiatedMicros = knownMicros;
            }
            // Unlike the read methods, this branch does not build the metrics.
            if (byteCountSkipped == -1 && completedMicros == -1) {
                completedMicros = knownMicros;
                metrics.setTimeToResponseCompletedMicros(knownMicros);
            } else {
                // From -1, a skip of 100 gives 100, and a later 10-byte read makes it 110. A first
                // skip of 0 sets the total to 0.
                payloadBytes = payloadBytes == -1 ? byteCountSkipped : payloadBytes + byteCountSkipped;
                metrics.setResponsePayloadBytes(payloadBytes);
            }
            return byteCountSkipped;
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        try {
            final int bytesRead = stream.read(buffer, offset, length);
            final long knownMicros = timer.getDurationMicros();
            if (initiatedMicros == -1) {
                initiatedMicros = knownMicros;
            }
            if (bytesRead == -1 && completedMicros == -1) {
                completedMicros = knownMicros;
                metrics.setTimeToResponseCompletedMicros(knownMicros);
                metrics.build();
            } else if (bytesRead != -1) {
                // A 512-byte read followed by a 300-byte read leaves 812.
                payloadBytes = payloadBytes == -1 ? bytesRead : payloadBytes + bytesRead;
                metrics.setResponsePayloadBytes(payloadBytes);
            }
            return bytesRead;
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }

    @Override
    public int read(final byte[] buffer) throws IOException {
        try {
            // This calls the delegate's read(byte[]) directly instead of this class's
            // three-argument read, so each byte is counted only once.
            final int bytesRead = stream.read(buffer);
            final long knownMicros = timer.getDurationMicros();
            if (initiatedMicros == -1) {
                initiatedMicros = knownMicros;
            }
            if (bytesRead == -1 && completedMicros == -1) {
                completedMicros = knownMicros;
                metrics.setTimeToResponseCompletedMicros(knownMicros);
                metrics.build();
            } else if (bytesRead != -1) {
                payloadBytes = payloadBytes == -1 ? bytesRead : payloadBytes + bytesRead;
                metrics.setResponsePayloadBytes(payloadBytes);
            }
            return bytesRead;
        } catch (final IOException exception) {
            metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
            MetricsErrorLogger.logError(metrics);
            throw exception;
        }
    }
}
