/*
 * Abstracts the clock: implementations return the current time in milliseconds.
 */
package app.install;

public interface TimeSource {
    long getCurrentTimeMillis();
}
