package app.tortedex

import drive.viewmodel.DrawableIds

/**
 * Each constant holds one drawable id in res. The enum is internal: the drive-theme screens use it.
 */
internal enum class CharacterType(val res: Int) {
    APEACH_1(DrawableIds.apeach_1),
    APEACH_2(DrawableIds.apeach_2),
    APEACH_3(DrawableIds.apeach_3),
    APEACH_4(DrawableIds.apeach_4),
    CHOONSIK_1(DrawableIds.choonsik_1),
    CHOONSIK_2(DrawableIds.choonsik_2),
    CHOONSIK_3(DrawableIds.choonsik_3),
    CHOONSIK_4(DrawableIds.choonsik_4),
    JORDI_1(DrawableIds.jordy_1),
    JORDI_2(DrawableIds.jordy_2),
    JORDI_3(DrawableIds.jordy_3),
    JORDI_4(DrawableIds.jordy_4);

    /** The images of each character theme; the drive screen picks one of them at random. */
    companion object {
        val apeachSet = listOf(APEACH_1, APEACH_2, APEACH_3, APEACH_4)
        val choonsikSet = listOf(CHOONSIK_1, CHOONSIK_2, CHOONSIK_3, CHOONSIK_4)
        val jordiSet = listOf(JORDI_1, JORDI_2, JORDI_3, JORDI_4)
    }
}
