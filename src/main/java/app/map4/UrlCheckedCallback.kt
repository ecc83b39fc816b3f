/*
 * Adapts a nullable error callback to the two-argument resource callback shape; the resource map
 * and the tag are ignored.
 */
package app.map4

import app.map4.MapRepository
import app.error2.ErrorDetails

internal class UrlCheckedCallback(
    private val onLoaded: ((ErrorDetails?) -> Unit)?,
    val url: String?,
    tag: String?
) : Function2<ErrorDetails?, MutableMap<String, Any>?, Unit> {

    /**
     * onLoaded runs before the url check, so it is called even if url!! then throws.
     */
    override fun invoke(error: ErrorDetails?, resource: MutableMap<String, Any>?) {
        onLoaded?.invoke(error)
        // 存在请求跟踪器时 url 不能为空
        if (MapRepository.requestQueue != null) {
            url!!
        }
    }
}
