package app.common5

/**
 * 숫자 값을 제공하는 인터페이스
 */
interface NumberProvider {
    /**
     * No range or sign is fixed here; implementations decide it.
     */
    val number: Int
}
