package app.drive.theme2

import app.guide.model.TurnType
import org.junit.Assert.assertEquals
import org.junit.Test

// The side the turn banner and the direction marker take for a guidance turn code.
class TurnSideMapperTest {

    @Test
    fun rightCodesGoRightLeftAndStraightCodesGoLeftOthersAreEtc() {
        assertEquals(TurnSide.RIGHT, TurnSideMapper.getDirectionWithRgCodeImgIdx(TurnType.RotaryDirection5))
        assertEquals(TurnSide.LEFT, TurnSideMapper.getDirectionWithRgCodeImgIdx(TurnType.RotaryDirection6))
        assertEquals(TurnSide.LEFT, TurnSideMapper.getDirectionWithRgCodeImgIdx(TurnType.Straight))
        assertEquals(TurnSide.ETC, TurnSideMapper.getDirectionWithRgCodeImgIdx(TurnType.Tollgate))
    }
}
