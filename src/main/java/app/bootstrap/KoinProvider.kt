package app.bootstrap

/**
 * [AppHolder.koinInstance]를 Koin 인스턴스로 제공한다.
 */
interface KoinProvider : v61.a_2 {
    /**
     * Read on each access, so implementers always see what initKoin last stored.
     */
    override val koin: u61.a_2
        get() = AppHolder.koinInstance
}
