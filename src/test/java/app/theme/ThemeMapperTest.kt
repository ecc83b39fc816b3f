package app.theme

import app.lab.DriveTheme
import org.junit.Assert.assertEquals
import org.junit.Test

/** The drive theme chosen on the drive screen, as the settings store it and the drive screen reads it back. */
class ThemeMapperTest {

    @Test
    fun everyOfferedThemeIsReadBackAsChosen() {
        ThemeType.defaultValues.forEach {
            assertEquals(it, ThemeMapper.toDriveThemeType(ThemeMapper.toDriveTheme(it)))
        }
    }

    @Test
    fun themesWithoutAStoredCounterpartAreStoredAsBasic() {
        assertEquals(DriveTheme.Basic, ThemeMapper.toDriveTheme(ThemeType.Gradient.Blue))
        assertEquals(DriveTheme.Basic, ThemeMapper.toDriveTheme(ThemeType.NaviBlack))
    }
}
