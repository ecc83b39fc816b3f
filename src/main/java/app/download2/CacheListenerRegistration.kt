/*
 * Installs the stored error listener on the data client whenever this suspendable action is
 * invoked.
 */
package app.download2

import app.error2.ErrorDetails
import kotlinx.coroutines.CoroutineScope

class CacheListenerRegistration(
	private val store: DataClient,
	private val listener: (ErrorDetails?) -> Unit
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		store.setListener(listener)
	}
}
