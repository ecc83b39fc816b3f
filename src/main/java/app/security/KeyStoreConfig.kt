package app.security

import app.api5.StringObfuscator

/**
 * Type and password of the bundled trust store read by network.di.NetworkModule. Both stay hidden
 * in the code's own obfuscated form, the same values that app.api5.ApiServiceFactory loads its
 * trust store with.
 */
object KeyStoreConfig {
    val BKS: String get() = StringObfuscator.unobfuscate("5f5645")
    val am_i_safe_now_kakaoteam: String get() = StringObfuscator.unobfuscate("7c14c306277b74b415e7bd2497412b565ea034fd1ee518")
}
