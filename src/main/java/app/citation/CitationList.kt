/*
 * Holds a list of CitsObject values as one read-only property.
 */
package app.citation

import app.cits2.CitsObject

class CitationList(val citsList: List<CitsObject>)
