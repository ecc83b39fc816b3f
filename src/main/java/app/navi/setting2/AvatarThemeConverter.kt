/*
 * Converts between stored theme name strings and DriveTheme constants in both directions, with
 * null standing for a missing or unrecognised value. forwardMap and reverseMap are inverses for
 * the same eleven names, so a theme read and then written back keeps its original string.
 */
package app.navi.setting2

import app.lab.DriveTheme
import app.mapper4.BidirectionalMapper

class AvatarThemeConverter : BidirectionalMapper<String?, DriveTheme?> {
    companion object {}

    override fun forwardMap(value: String?): DriveTheme? {
        // Matching is exact and case-sensitive, so "basic" or a null input yields null.
        return when (value) {
            "Friends_LovelyApeach" -> DriveTheme.Friends_LovelyApeach
            "Color_Black" -> DriveTheme.Color_Black
            "Color_Green" -> DriveTheme.Color_Green
            "Accessible_LowVision" -> DriveTheme.Accessible_LowVision
            "Friends_Jordy" -> DriveTheme.Friends_Jordi
            "Color_Red" -> DriveTheme.Color_Red
            "Basic" -> DriveTheme.Basic
            "Friends_ChoonSik" -> DriveTheme.Friends_ChoonSik
            "Color_Orange" -> DriveTheme.Color_Orange
            "Color_Purple" -> DriveTheme.Color_Purple
            "Color_Yellow" -> DriveTheme.Color_Yellow
            else -> null
        }
    }

    override fun reverseMap(value: DriveTheme?): String? {
        // The else branch sends null, and any constant not listed below, to null.
        return when (value) {
            DriveTheme.Basic -> "Basic"
            DriveTheme.Accessible_LowVision -> "Accessible_LowVision"

            DriveTheme.Friends_LovelyApeach -> "Friends_LovelyApeach"
            DriveTheme.Friends_ChoonSik -> "Friends_ChoonSik"
            // The enum constant is spelled Friends_Jordi but is written as "Friends_Jordy",
            // matching forwardMap, so the round trip keeps the stored string.
            DriveTheme.Friends_Jordi -> "Friends_Jordy"

            DriveTheme.Color_Black -> "Color_Black"
            DriveTheme.Color_Green -> "Color_Green"
            DriveTheme.Color_Orange -> "Color_Orange"
            DriveTheme.Color_Purple -> "Color_Purple"
            DriveTheme.Color_Red -> "Color_Red"
            DriveTheme.Color_Yellow -> "Color_Yellow"
            else -> null
        }
    }
}
