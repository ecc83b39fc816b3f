/*
 * Counts only INITIALIZED or RE_INITIALIZED as ready; all other states give false.
 */
package app.kakaomap

internal fun MapInitState.isInitialized() =
    (this == MapInitState.INITIALIZED || this == MapInitState.RE_INITIALIZED)
