/*
 * Constructs a DestinationDownloader around one dependency resolved from the scope; the injection
 * parameters play no part in the result.
 */
package app.di8

import app.autodrive.DestinationDownloader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// DestinationDownloader
internal object DestinationDownloaderFactory : Function2<Scope, ParametersHolder, DestinationDownloader> {
    override fun invoke(scope: Scope, params: ParametersHolder): DestinationDownloader =
        DestinationDownloader(scope.get())
}
