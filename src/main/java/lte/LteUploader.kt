package lte

import java.util.Calendar

/**
 * Gathers the LTE records of one trip while logging is on; upload() hands them off and starts a
 * new batch.
 * Stand-in: the guidance engine computes nothing here.
 */
class LteUploader {
    var logging = false
    var transId: String? = null
    var startTime: Calendar? = null
    var seq = 0
    var records: MutableList<Any>? = null

    fun upload() {
        seq++
        records?.clear()
    }
}
