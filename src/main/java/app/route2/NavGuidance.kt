/*
 * Extension that wraps the receiving CitsGuidanceManager in a new Guidance.
 */
package app.route2

import guidance.CitsGuidanceManager

fun CitsGuidanceManager.toNPGuidance() : Guidance {
    return Guidance(this)
}
