package app.drive.model

import app.drive.model.DriveUIModel.Type2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The drive screen's mode moves between default, panning and search within its own group (drive,
// safety or indoor); the checks tell the panels which group and step they are in.
class GuidanceStateKtTest {

    @Test
    fun panningAndDefaultStayInTheModesGroup() {
        assertEquals(Type2.Drive.DrivePanning, Type2.Drive.DriveSearch.toPanning())
        assertEquals(Type2.Safety.SafetyPanning, Type2.Safety.SafetyDefault.toPanning())
        assertEquals(Type2.Indoor.IndoorDefault, Type2.Indoor.IndoorParking.toDefault())
        assertEquals(Type2.None, Type2.None.toPanning())
        assertEquals(Type2.Preview, Type2.Preview.toDefault())
    }

    @Test
    fun onlyDriveAndSafetyHaveASearchMode() {
        assertEquals(Type2.Drive.DriveSearch, Type2.Drive.DriveHud.toSearch())
        assertEquals(Type2.Safety.SafetySearch, Type2.Safety.SafetyPanning.toSearch())
        assertEquals(Type2.Indoor.IndoorPanning, Type2.Indoor.IndoorPanning.toSearch())
    }

    @Test
    fun theChecksMatchTheirStepAndGroup() {
        assertTrue(Type2.Indoor.IndoorDefault.isDefault())
        assertFalse(Type2.Indoor.IndoorDefault.isGuideDefault())
        assertFalse(Type2.Safety.SafetySearch.isSafety())
        assertTrue(Type2.Safety.SafetySearch.isDriveOrSafety())
        assertTrue(Type2.Indoor.IndoorParking.isParking())
        assertFalse((null as Type2?).isPanning())
    }
}
