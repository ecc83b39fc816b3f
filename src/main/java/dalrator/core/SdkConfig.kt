package dalrator.core

/**
 * Sdk config
 *
 * This data class defines the information required for SDK initialization.
 *
 * @property auth Authentication information
 * @property dev Development settings
 * @property algorithm Positioning algorithm settings
 * @property feature SDK Optional Services
 * @constructor Create Sdk config
 */

data class SdkConfig(val auth: AuthConfig, val dev: DevConfig, val algorithm: AlgorithmConfig, val feature: FeatureConfig) {
    /**
     * Each part's own toString applies, so the auth token, userId and demoUrl never appear.
     */
    override fun toString(): String = "KMConfig(auth=$auth, dev=$dev, algorithm=$algorithm, feature=$feature)"
}
