/*
 * Wraps one CitsGuidanceManager so it can be passed around as a single value.
 */
package app.route2

import guidance.CitsGuidanceManager

data class Guidance(
    val knGuidance: CitsGuidanceManager,
)
