/*
 * Carries the raw reply bytes, which may be null, for a request.
 */
package app.connection

class SendResponse(
    request: SendRequest,
    val data: ByteArray?
)
