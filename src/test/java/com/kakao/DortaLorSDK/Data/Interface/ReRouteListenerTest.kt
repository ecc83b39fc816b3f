package com.kakao.DortaLorSDK.Data.Interface

import com.kakao.DortaLorSDK.Data.Data.KNError
import org.junit.Assert.assertEquals
import org.junit.Test

// The reroute listeners of the drive guidance: the container reports through Completion, the manager through
// onSuccess or onFail, and each listener writes only one of the two forms.
class ReRouteListenerTest {

    @Test
    fun eachFormHearsTheOtherAndAnUnwrittenOutcomeEndsQuietly() {
        var successes = 0
        val successOnly = object : ReRouteListener { override fun onSuccess() { successes++ } }
        successOnly.Completion(KNError(KNError.KNError_Code_C002, KNError.KNError_Msg_C002))
        successOnly.Completion(null)
        assertEquals(1, successes)

        val errors = ArrayList<KNError?>()
        val completionOnly = object : ReRouteListener { override fun Completion(error: KNError?) { errors.add(error) } }
        completionOnly.onSuccess()
        completionOnly.onFail()
        assertEquals(listOf(null, KNError.KNError_Code_C000), errors.map { it?.errorCode })
    }
}
