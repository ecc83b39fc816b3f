package prilaza

/**
 * Pin Action 중 아무런 기능이 필요 없는 클래스
 */
object EmptyAction : () -> Unit {
    /**
     * A shared single instance that can be passed wherever a () -> Unit is required.
     */
    override fun invoke() {
        // Do Nothing
    }
}
