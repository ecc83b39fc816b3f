/*
 * Places a ground symbol by position, rotation angle and a 3x3 alignment code, and computes the
 * four corners of a w by h rectangle around that point. updateCorners builds an unrotated
 * rectangle offset by the alignment, rotates it about its anchor and moves it to position, writing
 * the result into the shared corners array that getCorners returns. corners stays zero until
 * updateCorners is called. size and anchor are only stored and read back.
 */
package app.glrender

import android.opengl.Matrix
import app.geom.FloatPoint
import app.geom.IntPoint

class GroundSymbol : MapObject() {
    var angle: Float = 0f
    var position: FloatPoint = FloatPoint()
    internal var size: IntPoint = IntPoint()
    // 3x3 앵커 위치: 열 = alignment % 3, 행 = alignment / 3
    var alignment: Byte = 4
    /**
     * Four x,y pairs, written by updateCorners in an order that walks around the rectangle.
     */
    private val corners: FloatArray = FloatArray(8)


    /**
     * Starts at -1 and is changed only by setAnchor.
     */
    private var anchor: Int = -1

    val allocatedSize: IntPoint
        get() = size

    val anchorType: Int
        get() = anchor

    fun getCorners() = corners

    override fun toString() = "KNMapObjectGroundSymbol(angle=$alignment, angle=$angle, point=$position)"
    fun setAnchor(anchor: Int) {
        this.anchor = anchor
    }

    /**
     * 주어진 크기로 position 기준, angle 만큼 회전된 네 꼭짓점 좌표를 corners 에 계산한다.
     */
    fun updateCorners(w: Float, h: Float) {
        val matrix = FloatArray(16)
        val vv0 = FloatArray(4)
        val vv1 = FloatArray(4)
        val vv2 = FloatArray(4)
        val vv3 = FloatArray(4)
        // Column picks the x span: 0 gives 0..w, 1 gives -w/2..w/2, 2 gives -w..0; for example,
        // w=10 in column 1 spans -5..5. A column or row outside 0..2, such as from a negative
        // alignment, matches no branch and leaves those coordinates at 0.
        when (alignment % 3) {
            0 -> {
                vv0[0] = 0f
                vv2[0] = 0f
                vv1[0] = w
                vv3[0] = w
            }
            1 -> {
                vv0[0] = -w / 2
                vv2[0] = -w / 2
                vv1[0] = w / 2
                vv3[0] = w / 2
            }
            2 -> {
                vv0[0] = -w
                vv2[0] = -w
                vv1[0] = 0f
                vv3[0] = 0f
            }
        }
        // Row picks the y span the same way; vv0 and vv1 take the lower y, vv2 and vv3 the higher.
        when (alignment / 3) {
            0 -> {
                vv0[1] = 0f
                vv1[1] = 0f
                vv2[1] = h
                vv3[1] = h
            }
            1 -> {
                vv1[1] = -h / 2
                vv0[1] = -h / 2
                vv2[1] = h / 2
                vv3[1] = h / 2
            }
            2 -> {
                vv1[1] = -h
                vv0[1] = -h
                vv3[1] = 0f
                vv2[1] = 0f
            }
        }
        // z is 0 and w is 1, so the translation in the matrix applies to each point.
        vv0[2] = 0f
        vv1[2] = 0f
        vv2[2] = 0f
        vv3[2] = 0f
        vv0[3] = 1f
        vv1[3] = 1f
        vv2[3] = 1f
        vv3[3] = 1f

        // translateM then rotateM gives T·R, so each point is rotated about the origin by angle
        // degrees around z, then moved to position.
        Matrix.setIdentityM(matrix, 0)
        Matrix.translateM(matrix, 0, position.x, position.y, 0f)
        Matrix.rotateM(matrix, 0, angle, 0f, 0f, 1f)
        Matrix.multiplyMV(vv0, 0, matrix, 0, vv0, 0)
        Matrix.multiplyMV(vv1, 0, matrix, 0, vv1, 0)
        Matrix.multiplyMV(vv2, 0, matrix, 0, vv2, 0)
        Matrix.multiplyMV(vv3, 0, matrix, 0, vv3, 0)

        // Translate and rotate keep w at 1, so these divisions leave x and y unchanged.
        vv0[0] /= vv0[3]
        vv0[1] /= vv0[3]
        vv1[0] /= vv1[3]
        vv1[1] /= vv1[3]
        vv2[0] /= vv2[3]
        vv2[1] /= vv2[3]
        vv3[0] /= vv3[3]
        vv3[1] /= vv3[3]

        // Order vv0, vv1, vv3, vv2 goes around the rectangle; alignment 4, w=10, h=6, angle 0,
        // position (100,50) gives (95,47), (105,47), (105,53), (95,53).
        corners[0] = vv0[0]
        corners[1] = vv0[1]
        corners[2] = vv1[0]
        corners[3] = vv1[1]
        corners[4] = vv3[0]
        corners[5] = vv3[1]
        corners[6] = vv2[0]
        corners[7] = vv2[1]
    }

}
