/*
 * Callback contract through which a SessionInfo is handed to an implementer.
 */
package app.session;

public interface SessionUpdateListener {

    void updateSession(SessionInfo session);
}
