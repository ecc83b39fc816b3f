/*
 * Declares one parameterless callback, onFinished, for implementers to supply.
 */
package app.map.render

interface AnalyzerCallback {
    fun onFinished()
}
