package app.navi.instruction

/**
 * Held by TelteVioStateHolder through setTelteVioViewState and starts as NONE.
 */
enum class TelteVioViewState {
    NONE,
    INIT,
    RECOGNIZE_TEXT,
    VOLUME,
    LIST,
    CALL,
    TEXT,
    MEDIA_NORMAL,
    MEDIA_FLOAT
}
