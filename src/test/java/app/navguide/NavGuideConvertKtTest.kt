package app.navguide

import app.voice.VoiceCode
import app.voice.VoiceDistance
import guidance2.GuideVoice.GuideObject
import org.junit.Assert.assertEquals
import org.junit.Test

// The voice guidance manager turns each voice the engine plays into the app's guide voice: what
// it is about, its guide point kind and how near the point is.
class NavGuideConvertKtTest {

    @Test
    fun guideTagsMapExactlyAndAnythingElseIsNoGuide() {
        assertEquals(GuideObject.DeviationGuide, "DEVIATION".toNPGuideObj())
        assertEquals(GuideObject.WaypointDelGuide, "WAYPOINT_DEL".toNPGuideObj())
        assertEquals(GuideObject.NoneGuide, "deviation".toNPGuideObj())
        assertEquals(GuideObject.NoneGuide, null.toNPGuideObj())
        assertEquals(GuideObject.NoneGuide, 3.toNPGuideObj())
    }

    @Test
    fun everyVoiceCodeAndDistanceKeepsItsKind() {
        VoiceCode.values().forEach { assertEquals(it.name.removePrefix("KNVoiceCode_"), it.toNPVoiceCode().name) }
        VoiceDistance.values().forEach { assertEquals(it.name.removePrefix("KNVoiceDist_"), it.toNPVoiceDist().name) }
    }
}
