/*
 * Holds the single isNew flag for the safety bottom UI.
 */
package app.progress

data class SafetyBottomUIModel(
    val isNew: Boolean,
)
