/*
 * Puts the status code and the elapsed time on a shared metrics builder, along with the content
 * length and content type when the response provides them, then builds it. Only after that does
 * the wrapped Apache handler get the response, and its return value is passed through unchanged.
 * The timer and builder come from the constructor, so the same request's metrics can also be
 * written by other code that holds them.
 */
package network.metrics;

import java.io.IOException;

import metrics.request.RequestMetricsBuilder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import metrics.timing.DurationTimer;

/**
 * A {@link ResponseHandler} wrapper that records response metrics before delegating.
 */
public class MetricsResponseHandler<T> implements ResponseHandler<T> {

    private final ResponseHandler<? extends T> delegate;
    private final DurationTimer timer;
    private final RequestMetricsBuilder metrics;

    public MetricsResponseHandler(final ResponseHandler<? extends T> delegate,
                                  final DurationTimer timer,
                                  final RequestMetricsBuilder metrics) {
        this.delegate = delegate;
        this.timer = timer;
        this.metrics = metrics;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // The timer is read on entry, so this time leaves out whatever the delegate later spends
        // consuming the body.
        metrics.setTimeToResponseCompletedMicros(timer.getDurationMicros());
        metrics.setHttpResponseCode(response.getStatusLine().getStatusCode());

        final Long contentLenMetric = MetricsErrorLogger.getApacheHttpMessageContentLength(response);
        // A null length means it is unknown, and the builder keeps whatever value it had.
        if (contentLenMetric != null) {
            metrics.setResponsePayloadBytes(contentLenMetric);
        }

        final String contentType = MetricsErrorLogger.getApacheHttpResponseContentType(response);
        if (contentType != null) {
            metrics.setResponseContentType(contentType);
        }

        // Built before delegating, so an exception thrown by the delegate still leaves the metrics
        // built.
        metrics.build();

        return delegate.handleResponse(response);
    }
}
