/*
 * Supplies the current TiaraABConfig to callers; it may be null.
 */
package experiment.config

import com.kakao.tiara.ab.config.TiaraABConfig

interface ConfigProvider {
    val config: TiaraABConfig?
}
