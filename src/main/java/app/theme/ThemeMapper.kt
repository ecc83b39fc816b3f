package app.theme

import app.lab.DriveTheme

/**
 * Maps the drive theme kept in the settings to the drive screen's [ThemeType], and back.
 * Themes with no stored counterpart (NaviBlack, the gradients) are kept as [DriveTheme.Basic].
 */
object ThemeMapper {

    fun toDriveThemeType(driveTheme: DriveTheme): ThemeType = when (driveTheme) {
        DriveTheme.Basic -> ThemeType.ThemeTypeDefault
        DriveTheme.Accessible_LowVision -> ThemeType.LowVision
        DriveTheme.Friends_LovelyApeach -> ThemeType.Character.Apeach
        DriveTheme.Friends_ChoonSik -> ThemeType.Character.Choonsik
        DriveTheme.Friends_Jordi -> ThemeType.Character.Jordy
        DriveTheme.Color_Black -> ThemeType.Solid.Black
        DriveTheme.Color_Green -> ThemeType.Solid.Green
        DriveTheme.Color_Orange -> ThemeType.Solid.Orange
        DriveTheme.Color_Purple -> ThemeType.Solid.Purple
        DriveTheme.Color_Red -> ThemeType.Solid.Red
        DriveTheme.Color_Yellow -> ThemeType.Solid.Yellow
    }

    fun toDriveTheme(themeType: ThemeType): DriveTheme = when (themeType) {
        ThemeType.LowVision -> DriveTheme.Accessible_LowVision
        ThemeType.Character.Apeach -> DriveTheme.Friends_LovelyApeach
        ThemeType.Character.Choonsik -> DriveTheme.Friends_ChoonSik
        ThemeType.Character.Jordy -> DriveTheme.Friends_Jordi
        ThemeType.Solid.Black -> DriveTheme.Color_Black
        ThemeType.Solid.Green -> DriveTheme.Color_Green
        ThemeType.Solid.Orange -> DriveTheme.Color_Orange
        ThemeType.Solid.Purple -> DriveTheme.Color_Purple
        ThemeType.Solid.Red -> DriveTheme.Color_Red
        ThemeType.Solid.Yellow -> DriveTheme.Color_Yellow
        else -> DriveTheme.Basic
    }
}
