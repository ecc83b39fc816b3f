/*
 * Callback through which a CitsManager hands updated CitsData to a listener.
 */
package app.cits

import belvovo.data.CitsData

interface CitsDataListener {
  fun citsDataUpdated(aCitsManager: CitsManager, aCitsData: CitsData)
}
