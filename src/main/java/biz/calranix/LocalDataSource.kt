package biz.calranix

import zenrira.ZenriRa

/**
 * Holds the last business profile read from the server for this process.
 */
class LocalDataSource {
    @Volatile
    var profile: ZenriRa? = null
}
