/*
 * Points implementing Koin components at AppHolder's container.
 */
package app.bootstrap

import org.koin.core.component.KoinComponent
import org.koin.core.Koin

/**
 * [AppHolder.koinInstance]를 Koin 인스턴스로 제공한다.
 */
interface KoinProvider : KoinComponent {
    /**
     * Throws until initKoin sets the lateinit instance.
     */
    override fun getKoin(): Koin = AppHolder.koinInstance
}
