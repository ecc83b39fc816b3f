/*
 * Notified by AuthConfig after authToken or userId is set, with "token" or "userId" naming which
 * one.
 */
package dalrator.core

interface AuthValueListener {
    fun onChanged(authType: String)
}
