package com.sylafen.KimGiSa.data.model

import android.net.Uri
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The destination that the old app's navigate links (its own and the SDK's) carry.
@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class DestinationModelTest {

    @Test
    fun theAppsLinkGivesItsPlaceAndAnUnreadableGuideIdStaysUnset() {
        val place = DestinationModel.createFromExternalUri(
            Uri.parse("dortalor://navigate?name=Office&x=321286&y=533707&poi_id=77&tel=021234&rpflag=A1&guide_id=x")
        )

        assertEquals(listOf("Office", "77", "021234", "A1"), listOf(place.poiName, place.poiOrg, place.tel, place.rpFlag))
        assertEquals(321286 to 533707, place.x to place.y)
        assertEquals(-1, place.guideId)
    }

    @Test
    fun theSdksParamGivesItsDestinationWithEmptyTextForWhatItLeavesOut() {
        val param = Uri.encode("""{"destination":{"name":"Station","x":"320000","y":"530000"},"option":{}}""")

        val place = DestinationModel.createFromDortalorParamUri(Uri.parse("dortalor-sdk://navigate?param=$param"))!!

        assertEquals("Station", place.poiName)
        assertEquals(320000 to 530000, place.x to place.y)
        assertEquals(listOf("", ""), listOf(place.rpFlag, place.poiOrg))
        assertEquals(-1, place.guideId)
    }

    @Test
    fun anSdkParamThatIsMalformedOrHasNoDestinationGivesNoPlace() {
        assertNull(DestinationModel.createFromDortalorParamUri(Uri.parse("dortalor-sdk://navigate?param=" + Uri.encode("{destination"))))
        assertNull(DestinationModel.createFromDortalorParamUri(Uri.parse("dortalor-sdk://navigate?param=" + Uri.encode("""{"option":{}}"""))))
    }
}
