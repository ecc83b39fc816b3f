/*
 * Callback through which a CitsGuidanceManager hands over a CitationList.
 */
package guidance

import app.citation.CitationList

interface CitsGuideListener {
    fun didUpdateCitsGuide(aGuidance: CitsGuidanceManager, aCitsGuide: CitationList)
}
