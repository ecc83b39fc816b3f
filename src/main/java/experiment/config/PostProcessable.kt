/*
 * Declares a single postProcess hook for implementing types to run.
 */
package experiment.config

interface PostProcessable {
    fun postProcess()
}
