package app.koin2

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * --- 역할 ---
 * KoinComponent가 KoinHolder의 Koin 인스턴스를 사용하도록 함
 */
interface KoinAware : KoinComponent {
    override fun getKoin(): Koin = KoinHolder.koin
}
