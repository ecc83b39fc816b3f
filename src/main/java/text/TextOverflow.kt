package text

/**
 * 텍스트 오버플로 처리 방식.
 */
class TextOverflow(internal val value: Int) {

    /**
     * Matches by reference to the companion instances because equals is not overridden, so a new
     * TextOverflow(2) prints Invalid.
     */
    override fun toString(): String = when (this) {
        Clip -> "Clip"
        Ellipsis -> "Ellipsis"
        Visible -> "Visible"
        EllipsisMiddle -> "EllipsisMiddle"
        else -> "Invalid"
    }

    companion object {
        /** 텍스트를 잘라냄 */
        val Clip = TextOverflow(1)

        /** 텍스트 끝에 말줄임표 표시 */
        val Ellipsis = TextOverflow(2)

        /** 오버플로 텍스트 표시 (잘림 없음) */
        val Visible = TextOverflow(3)

        /** 중간 부분 말줄임 (예: "부분 텍스트 ... 끝 부분") */
        val EllipsisMiddle = TextOverflow(4)
    }
}
