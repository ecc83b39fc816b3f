package prilaza

/**
 * 일반적인 경우에 아무 일도 하지 않는 클래스
 */
object NoOpAction : () -> Unit {
    /**
     * A shared single instance that can be passed wherever a () -> Unit is required.
     */
    override fun invoke() {
        // do nothing
    }
}
