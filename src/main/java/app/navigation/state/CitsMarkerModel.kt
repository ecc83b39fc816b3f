/*
 * Wraps one CitsGuide.CitsData value as a navigation marker model.
 */
package app.navigation.state

import app.cits.CitsGuide

data class CitsMarkerModel(val cits: CitsGuide.CitsData)
